/*
 * Switches one frame between a spinning loading panel, a reloading panel with buttons and a hidden
 * state by toggling the visibility of child views. findViews must run once the children exist,
 * because it caches them and wires the three buttons to one shared listener built with this view.
 * The show methods check each cached child for null, so they still work before findViews or when a
 * panel is missing from the layout. Other code reaches the registered button listener through the
 * static getter.
 */
package com.qihoo360.minilauncher.themes.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;

import unnamed.LoadingViewClickListener;
import unnamed.OnLoadingButtonClickListener;

/**
 * The loading view of the theme page
 */
public class OnlineLoadingView extends FrameLayout {
    private View loadingView;
    private View reloadingView;
    private View errorView;
    private View errorRefreshButton;
    private View reloadingButton;
    private View settingButton;
    private View loadingImage; //loading image

    // The listener which receive the setting and reload click event
    private OnLoadingButtonClickListener buttonClickListener;

    /**
     * Default onclick listener
     */
    private View.OnClickListener clickListener = new LoadingViewClickListener(this);

    public OnlineLoadingView(Context context) {
        this(context, null);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call after the children are inflated; until then every cached field stays null and the
     * buttons have no click handler.
     */
    public void findViews() {
        errorView = findViewById(R.id.online_error);
        loadingView = findViewById(R.id.online_loading);
        reloadingView = findViewById(R.id.online_reloading);
        settingButton = findViewById(R.id.online_setting_button);
        reloadingButton = findViewById(R.id.online_reloading_button);
        errorRefreshButton = findViewById(R.id.online_error_refresh_button);
        loadingImage = findViewById(R.id.online_loadingimage);
        reloadingButton.setOnClickListener(clickListener);
        errorRefreshButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
    }

    /**
     * The rotation animation is loaded fresh on every call and restarted on the image, while the
     * error and reloading panels are hidden so only the spinner shows.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingImage != null) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            loadingImage.startAnimation(anim);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (reloadingView != null) {
            reloadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached panel directly, so findViews must have run first.
     */
    public boolean isReloading() {
        return reloadingView.getVisibility() == View.VISIBLE;
    }
    /**
     * Shows the reloading panel in place of the spinner and stops the rotation so it does not keep
     * running while hidden.
     */
    public void showReloading() {
        setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingImage.clearAnimation();
        }
        if(loadingImage != null){
            loadingImage.clearAnimation();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (reloadingView != null) {
            reloadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonClickListener(OnLoadingButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Static access so code that only holds the view can forward setting and reload clicks to
     * whatever listener was registered.
     */
    public static OnLoadingButtonClickListener getButtonClickListener(OnlineLoadingView view) {
        return view.buttonClickListener;
    }

    /**
     * Hides the whole frame and stops the spinner; the child panels keep their current visibility
     * for the next show call.
     */
    public void hideLoading() {
        setVisibility(View.GONE);
        if(loadingImage!=null){loadingImage.clearAnimation();}
    }
}
