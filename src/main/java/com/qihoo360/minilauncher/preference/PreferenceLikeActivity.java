package com.qihoo360.minilauncher.preference;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.activity.BaseActivity;

import unnamed.LayoutIdConstants;
import unnamed.PreferenceBackClickListener;
import unnamed.ViewIdConstants;

/**
 * Base activity with a custom title bar, whose content is given by
 * subclasses as a layout resource.
 */
public abstract class PreferenceLikeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Custom title must be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        //add contents into this structrure
        setContentView(getContentLayoutId());
        
        initTitleBar();
    }

    private void initTitleBar(){
        // The custom title layout is installed after setContentView. The title and title-button
        // views looked up below exist only once it is in place.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIdConstants.template_custom_title);
        TextView titleBar = (TextView)findViewById(ViewIdConstants.title);
        titleBar.setText(this.getTitle());
        titleBar.setOnClickListener(new PreferenceBackClickListener(this));

        //title-button-layout is empty by default in this implementation
        FrameLayout titleButtonLayout = ((FrameLayout)findViewById(ViewIdConstants.title_btn));
        onTitleButtonCreated(titleButtonLayout);
    }
    
    /**
     * override this event in order to fill title-button
     * @param titleButtonLayout
     */
    protected void onTitleButtonCreated(FrameLayout titleButtonLayout) {
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    protected abstract int getContentLayoutId();
}
