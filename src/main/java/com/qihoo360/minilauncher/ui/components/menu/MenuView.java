/*
 * Full-screen menu panel that shows a grid of menu items over a blurred capture of the launcher
 * screen, and animates both in and out. setLauncher must be called before show or hide. It
 * supplies the context used for blurring and animations, and it inserts the shading view as the
 * bottom child. onFinishInflate finds the grid with id menu, which both animations and the detach
 * step use. When the panel is detached, each model in the grid's adapter gets an onDetached call.
 */
package com.qihoo360.minilauncher.ui.components.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.view.ShadingBackgroundView;

import unnamed.MenuItemAdapter;
import unnamed.MenuItemModel;
import unnamed.WallpaperBlur;

/**
 * 菜单
 *
 */
public class MenuView extends FrameLayout {
    /**
     * Null until onFinishInflate finds the grid.
     */
    public GridView menuGrid;

    private Launcher launcher;
    private ShadingBackgroundView shadingView;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shading view is built once from a blurred capture with mask color 0 at alpha 0.4. It is
     * added at index 0 only while it has no parent, so repeated calls neither rebuild it nor add
     * it twice.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        if (shadingView == null) {
            shadingView = new ShadingBackgroundView(this.launcher);
            shadingView.setBgBm(WallpaperBlur.captureBlurredScreen(this.launcher));
            shadingView.setMaskColorAndAlpha(0, 0.4f);
        }
        if (shadingView.getParent() == null) {
            addView(shadingView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        // The last argument is true when the shading view has no bitmap.
        WallpaperBlur.updateBlur(launcher, true, false, shadingView.getBgBm() == null);
        Animation a = AnimationUtils.loadAnimation(launcher, R.anim.launcher_menu_popup_enter);
        // The shading fade-in uses the enter animation's duration, so it ends together with the
        // grid animation.
        ObjectAnimator.ofFloat(shadingView, "alpha", new float[]{0.0f, 1.0f})
                .setDuration(a.getDuration()).start();
        menuGrid.startAnimation(a);
    }

    public void hide() {
        Animation a = AnimationUtils.loadAnimation(launcher, R.anim.launcher_menu_popup_exit);
        menuGrid.startAnimation(a);
        // The shading drops to transparent at once, with duration 0, while the grid plays its exit
        // animation.
        ObjectAnimator.ofFloat(shadingView, "alpha", new float[]{1.0f, 0.0f})
                .setDuration(0L).start();
        WallpaperBlur.updateBlurSimple(launcher, true, false, shadingView.getBgBm() == null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is cast to MenuItemAdapter and its items to MenuItemModel; a grid with no
        // adapter is skipped.
        MenuItemAdapter adapter = (MenuItemAdapter) menuGrid.getAdapter();
        if (adapter != null) {
            int total = adapter.getCount();
            for (int i = 0; i < total; i++) {
                ((MenuItemModel) adapter.getItem(i)).onDetached(getContext());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuGrid = (GridView) findViewById(R.id.menu);
    }
}
