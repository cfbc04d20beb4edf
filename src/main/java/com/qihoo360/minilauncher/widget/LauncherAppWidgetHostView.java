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
 * A system widget's view on the desktop. A press held past the long-press timeout long-clicks the
 * widget (to pick it up) even when the widget's own views take the touches; the click that ends
 * such a press is not passed on.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    private LongPressChecker longPressChecker;
    private boolean hasPerformedLongPress;
    private View.OnClickListener clickListener;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        super.setOnClickListener(new HostViewClickListener(this));
    }

    public static boolean isClickSuppressed(LauncherAppWidgetHostView view) {
        return view.hasPerformedLongPress;
    }

    /** The check that took the press as a long click, when that is why the click is dropped. */
    public static LongPressChecker getSuppressedClickHandler(LauncherAppWidgetHostView view) {
        return view.hasPerformedLongPress ? view.longPressChecker : null;
    }

    public static View.OnClickListener getClickListener(LauncherAppWidgetHostView view) {
        return view.clickListener;
    }

    public static ViewParent getHostParent(LauncherAppWidgetHostView view) {
        return view.getParent();
    }

    public static int getAttachCount(LauncherAppWidgetHostView view) {
        return view.getWindowAttachCount();
    }

    public static int getCurrentAttachCount(LauncherAppWidgetHostView view) {
        return view.getWindowAttachCount();
    }

    public static boolean hasPerformedLongPress(LauncherAppWidgetHostView view) {
        return view.hasPerformedLongPress;
    }

    public static void setHasPerformedLongPress(LauncherAppWidgetHostView view, boolean performed) {
        view.hasPerformedLongPress = performed;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hasPerformedLongPress && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // The rest of a long-pressed gesture is the host's: its click is then dropped.
            return true;
        }
        switch (ev.getActionMasked()) {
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

    private void postCheckForLongClick() {
        hasPerformedLongPress = false;
        if (longPressChecker == null) {
            longPressChecker = new LongPressChecker(this);
        }
        longPressChecker.saveToken();
        removeCallbacks(longPressChecker);
        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }
}
