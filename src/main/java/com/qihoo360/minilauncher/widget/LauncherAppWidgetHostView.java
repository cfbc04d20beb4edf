package com.qihoo360.minilauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import unnamed.HostViewClickListener;
import unnamed.LongPressChecker;

/**
 * A system widget on the desktop. A press held for the long-press time picks the widget up
 * (long click) even though the widget's own views take the touches; the click that ends such a
 * press is swallowed.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    private LongPressChecker longPressChecker;
    private boolean hasPerformedLongPress;
    private int attachCount;
    private View.OnClickListener clickListener;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        super.setOnClickListener(new HostViewClickListener(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hasPerformedLongPress) {
            // The long press took this touch sequence; the widget gets none of the rest.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                hasPerformedLongPress = false;
            } else {
                return true;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postCheckForLongClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachCount++;
    }

    private void postCheckForLongClick() {
        hasPerformedLongPress = false;
        if (longPressChecker == null) {
            longPressChecker = new LongPressChecker(this);
        }
        longPressChecker.saveToken();
        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    /** A click that ends a long press is swallowed. */
    public static boolean isClickSuppressed(LauncherAppWidgetHostView view) {
        return view.hasPerformedLongPress;
    }

    /** The listener a swallowed click was meant for. */
    public static View.OnClickListener getSuppressedClickHandler(LauncherAppWidgetHostView view) {
        return view.clickListener;
    }

    public static View.OnClickListener getClickListener(LauncherAppWidgetHostView view) {
        return view.clickListener;
    }

    public static ViewParent getHostParent(LauncherAppWidgetHostView view) {
        return view.getParent();
    }

    public static int getAttachCount(LauncherAppWidgetHostView view) {
        return view.attachCount;
    }

    public static int getCurrentAttachCount(LauncherAppWidgetHostView view) {
        return view.attachCount;
    }

    public static boolean hasPerformedLongPress(LauncherAppWidgetHostView view) {
        return view.hasPerformedLongPress;
    }

    public static void setHasPerformedLongPress(LauncherAppWidgetHostView view, boolean performed) {
        view.hasPerformedLongPress = performed;
    }
}
