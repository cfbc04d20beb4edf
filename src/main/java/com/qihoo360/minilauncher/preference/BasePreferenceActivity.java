package com.qihoo360.minilauncher.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.BasePreferenceBackListener;

/**
 * A settings screen under the launcher's own title bar; tapping the title goes back.
 */
public class BasePreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title is requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.template_custom_title);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getTitle());
        title.setOnClickListener(new BasePreferenceBackListener(this));
    }
}
