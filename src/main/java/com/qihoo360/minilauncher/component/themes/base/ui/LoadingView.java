/*
 * Wraps a loading area whose progress bar spins a LoadingDrawable. init must be called once the
 * children exist, after which show and hide toggle the whole view.
 */
package com.qihoo360.minilauncher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qihoo360.minilauncher.R;

import unnamed.LoadingDrawable;

public class LoadingView extends FrameLayout {
    private ProgressBar loadingImage;
    private View loadingView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        // Children are looked up by id, so this must run after they are inflated. show still works
        // without init, skipping the inner view while it is null.
        this.loadingView = findViewById(R.id.loading);
        this.loadingImage = (ProgressBar) findViewById(R.id.loadingimage);
        this.loadingImage.setIndeterminateDrawable(new LoadingDrawable(getContext()));
    }

    public void show() {
        // 0 is View.VISIBLE; the inner loading view is made visible too.
        setVisibility(0);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(0);
        }
    }

    public void hide() {
        // 8 is View.GONE. Only this view is hidden, and the inner view keeps its visibility.
        setVisibility(8);
    }
}
