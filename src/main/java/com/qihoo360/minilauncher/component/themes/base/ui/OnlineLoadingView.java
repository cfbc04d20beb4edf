/*
 * Switches between a loading spinner and an error panel with a refresh button, inside one frame
 * that can be hidden entirely. init looks the parts up and wires the button. showLoading and
 * showError make the frame visible and show exactly one of the two parts, while hide only hides
 * the frame. Refresh clicks reach the listener given to setButtonClickListener and are ignored
 * while none is set.
 */
package com.qihoo360.minilauncher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qihoo360.minilauncher.R;

import unnamed.LoadingDrawable;
import unnamed.OnRefreshListener;

public class OnlineLoadingView extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View refreshButton;
    private ProgressBar loadingImage;
    OnRefreshListener refreshListener;
    private OnClickListener clickListener = new RefreshClickListener(this);

    class RefreshClickListener implements OnClickListener {
        final OnlineLoadingView owner;

        RefreshClickListener(OnlineLoadingView onlineLoadingView) {
            this.owner = onlineLoadingView;
        }

        @Override
        public void onClick(View v) {
            // The id check keeps the callback tied to the refresh button, even though this is an
            // ordinary click listener.
            if (this.owner.refreshListener != null && v.getId() == R.id.online_error_refresh_button) {
                this.owner.refreshListener.onRefresh();
            }
        }
    }

    public OnlineLoadingView(Context context) {
        this(context, null);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        this.errorView = findViewById(R.id.online_error);
        this.loadingView = findViewById(R.id.online_loading);
        this.refreshButton = findViewById(R.id.online_error_refresh_button);
        this.loadingImage = (ProgressBar) findViewById(R.id.online_loadingimage);
        // The button and progress bar are dereferenced here without null checks, so both ids must
        // be present when init runs.
        this.refreshButton.setOnClickListener(this.clickListener);
        this.loadingImage.setIndeterminateDrawable(new LoadingDrawable(getContext()));
    }

    public void showLoading() {
        setVisibility(0);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(0);
        }
        if (this.errorView != null) {
            this.errorView.setVisibility(8);
        }
    }

    public boolean isErrorShowing() {
        // Only the error panel's own visibility is read, so this still returns true after hide()
        // if showError was the last call. It needs init() to have run, since errorView is not
        // null-checked here.
        if (this.errorView.getVisibility() == 0) {
            return true;
        }
        return false;
    }

    public void showError() {
        setVisibility(0);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
        }
        if (this.errorView != null) {
            this.errorView.setVisibility(0);
        }
    }

    public void setButtonClickListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void hide() {
        // 8 is View.GONE. The inner panels keep their state for the next show call.
        setVisibility(8);
    }
}
