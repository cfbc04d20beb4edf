/*
 * Base activity that gives subclasses a custom title bar. The title text scrolls as a marquee, a
 * click on it goes to a BackClickListener made in the constructor, and an optional image button
 * can be shown or hidden. onCreate requests the custom-title feature before the super call, sets
 * the subclass layout, then installs the title layout and finds its views. The setTitle overrides
 * keep the custom text view in step with the window title, and onResume applies the title again
 * each time the activity returns.
 */
package com.qihoo360.minilauncher.themes.base.page.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledActivity;

import unnamed.BackClickListener;

/**
 * 主题使用的BaseActivity
 */
public abstract class AbsNavigatedActivity extends LifecycledActivity {
    private TextView titleView;
    private View.OnClickListener titleClickListener;
    private ImageView titleButton;

    public AbsNavigatedActivity() {
        titleClickListener = new BackClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before any content is set, which is why this line comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Runs after setContentView: the custom title layout is installed through setFeatureInt
        // only once content exists, and the title views can be found only after that.
        getFile();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle());
    }

    protected abstract int getLayoutResId();

    private void getFile() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.theme_activity_custom_title);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setFocusable(true);
        // Marquee scrolling needs the view to be both focusable and selected, which the lines
        // around this one set.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        titleView.setOnClickListener(titleClickListener);
        titleButton = (ImageView) findViewById(R.id.title_btn);
    }

    protected final ImageView showTitleButton(int sourceId, View.OnClickListener clickListener) {
        if (titleButton == null) {
            // Returns null when the title layout has no title_btn view.
            return null;
        } else {
            titleButton.setVisibility(View.VISIBLE);
            titleButton.setImageResource(sourceId);
            titleButton.setOnClickListener(clickListener);
            return titleButton;
        }
    }

    protected final void hideTitleButton() {
        if (titleButton != null) {
            titleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is still null before getFile runs, for example if super.onCreate sets a title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int textId) {
        super.setTitle(textId);
        if (titleView != null) {
            titleView.setText(textId);
        }
    }

}
