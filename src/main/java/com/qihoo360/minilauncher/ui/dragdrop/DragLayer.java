package com.qihoo360.minilauncher.ui.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.Launcher;

import unnamed.DragController;
import unnamed.TouchGestureHandler;

/**
 * The launcher's root: holds the workspace, the dock and what floats above them (open folders,
 * tips), and hands the touches to the drag controller while something is dragged.
 */
public class DragLayer extends FrameLayout {

    /** The dim drawn over the desktop while a popup shows above it. */
    private static final int POPUP_DIM = 0x99000000;

    private DragController dragController;
    private Launcher launcher;
    /** Two-finger swipes and pinches on the desktop. */
    private final TouchGestureHandler gestureHandler = new TouchGestureHandler();
    private View topView;
    private View animatedView;
    private boolean animating;
    private boolean dimmed;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View getAnimatedView(DragLayer layer) {
        return layer.animatedView;
    }

    public static void setAnimatedView(DragLayer layer, View view) {
        layer.animatedView = view;
    }

    public static void setAnimating(DragLayer layer, boolean animating) {
        layer.animating = animating;
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        gestureHandler.setLauncher(launcher);
        gestureHandler.setCallback(dragController);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (dragController != null && dragController.handleKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        gestureHandler.onTouchEvent(ev);
        return dragController != null && dragController.onInterceptTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        return dragController != null && dragController.onTouchEvent(ev);
    }

    /**
     * Keeps the view above everything added later (a tip over the desktop).
     */
    public void setTopView(View view) {
        topView = view;
        if (view != null) {
            view.bringToFront();
        }
    }

    public void removeTopView(View view) {
        if (topView == view) {
            topView = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (topView != null && child != topView && topView.getParent() == this) {
            topView.bringToFront();
        }
    }

    /**
     * A popup window shows above the launcher: the desktop is dimmed behind it when dim is set.
     */
    public void onPopupShown(boolean dim, boolean animate) {
        dimmed = dim;
        invalidate();
    }

    public void onPopupDismissed(boolean animate) {
        dimmed = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dimmed) {
            canvas.drawColor(POPUP_DIM);
        }
    }

    /**
     * Lets go of the drawing caches of everything it holds (memory is low).
     */
    public void clearCache() {
        destroyDrawingCache();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).destroyDrawingCache();
        }
    }
}
