package com.qihoo360.minilauncher.screens.screenedit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.Launcher;

import unnamed.BaseMenu;
import unnamed.ScreenEditController;
import unnamed.ScreenEditRedrawRunnable;
import unnamed.ViewAnimationListener;

/**
 * The edit mode strip: a row of item views filled by its controller. Redraws of changed items
 * gather in one dirty rect and wait while the strip animates.
 */
public class ScreenEditView extends LinearLayout implements ViewAnimationListener {
    public ScreenEditController controller;
    private final Rect dirtyRect = new Rect();
    private final Rect childRect = new Rect();
    private final ScreenEditRedrawRunnable redraw = new ScreenEditRedrawRunnable(this);
    private boolean animating;
    private boolean attached;

    public ScreenEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Launcher getLauncher() {
        return (Launcher) getContext();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onViewAnimated(View view, boolean isAnimated) {
        animating = isAnimated;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Loads the menu's items again and shows them in this strip.
     */
    public void reloadMenu(BaseMenu menu) {
        menu.reload();
    }

    public static boolean isBusy(ScreenEditView view) {
        return view.animating;
    }

    public static boolean isDetached(ScreenEditView view) {
        return !view.attached;
    }

    public static Rect getDirtyRect(ScreenEditView view) {
        return view.dirtyRect;
    }

    /**
     * Marks the items from start to end (both included) dirty, then redraws them at once when
     * immediate, else through the posted redraw that waits out animations.
     */
    public static void updateRange(ScreenEditView view, int start, int end, boolean immediate) {
        int last = Math.min(end, view.getChildCount() - 1);
        for (int i = Math.max(0, start); i <= last; i++) {
            view.getChildAt(i).getHitRect(view.childRect);
            view.dirtyRect.union(view.childRect);
        }
        if (immediate) {
            view.invalidate(view.dirtyRect);
            view.dirtyRect.setEmpty();
        } else {
            view.removeCallbacks(view.redraw);
            view.post(view.redraw);
        }
    }
}
