package com.qihoo360.minilauncher.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.WidgetItem;
import unnamed.WidgetTheme;
import unnamed.WidgetViewClickListener;
import unnamed.WidgetViewHandler;
import unnamed.WidgetViewLongPressRunnable;

/**
 * One of the launcher's own widgets on the desktop (clock, search, task manager...). It spans
 * getSpanX() by getSpanY() cells, is told when it is added, removed, shown and hidden, and turns a
 * long press into a long click the desktop uses to pick it up.
 */
public abstract class WidgetView extends FrameLayout {

    /** Refreshes the time. */
    private static final int MSG_TIME = 1;
    /** Refreshes the content. */
    private static final int MSG_CONTENT = 2;
    private static final long TIME_INTERVAL = 60000L;

    protected final Activity activity;
    private WidgetItem info;
    private final boolean touchEnabled;
    private final Handler handler = new WidgetViewHandler(this);
    private View.OnClickListener clickListener;
    private WidgetViewLongPressRunnable longPressChecker;
    private boolean longPressed;
    /** The child under the finger when the gesture began. */
    private View touchedChild;
    private int mode;
    private boolean screenOn = true;
    protected WidgetTheme theme;

    public WidgetView(Activity activity) {
        this(activity, null, false);
    }

    /**
     * @param touchEnabled whether its children take touches themselves (a text field, buttons)
     */
    public WidgetView(Activity activity, AttributeSet attrs, boolean touchEnabled) {
        super(activity, attrs);
        this.activity = activity;
        this.touchEnabled = touchEnabled;
        super.setOnClickListener(new WidgetViewClickListener(this));
    }

    public static WidgetViewLongPressRunnable getLongPressChecker(WidgetView view) {
        return view.longPressChecker;
    }

    /** The window attach count saved when the press began. */
    public static int getMode(WidgetView view) {
        return view.mode;
    }

    public static void setMode(WidgetView view, int mode) {
        view.mode = mode;
    }

    public static int attachCountOf(WidgetView view) {
        return view.getWindowAttachCount();
    }

    public static int getWindowAttachCount(WidgetView view) {
        return view.getWindowAttachCount();
    }

    public static boolean isLongPressed(WidgetView view) {
        return view.longPressed;
    }

    public static void setLongPressed(WidgetView view, boolean longPressed) {
        view.longPressed = longPressed;
    }

    public static boolean isPressed(WidgetView view) {
        return view.longPressed;
    }

    public static View.OnClickListener getClickListener(WidgetView view) {
        return view.clickListener;
    }

    public static Handler getHandler(WidgetView view) {
        return view.handler;
    }

    /**
     * Binds the view to its item.
     */
    public void init(WidgetItem item) {
        info = item;
        item.widgetView = this;
    }

    public WidgetItem getInfo() {
        return info;
    }

    public abstract String getLabel();

    public abstract int getSpanX();

    public abstract int getSpanY();

    public Drawable getIconDrawable() {
        return null;
    }

    /**
     * The key of the theme resources that dress this kind of widget; null for none.
     */
    public String getWidgetViewType() {
        return null;
    }

    /**
     * Dresses the widget with the theme's resources, or its own ones with null.
     */
    public void applyTheme(WidgetTheme theme) {
        this.theme = theme;
        refreshContent();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean acceptByFolder() {
        return false;
    }

    public boolean acceptByDockbar() {
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (longPressed) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedChild = null;
                for (int i = getChildCount() - 1; i >= 0 && touchedChild == null; i--) {
                    View child = getChildAt(i);
                    if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
                            && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                        touchedChild = child;
                    }
                }
                postCheckForLongClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
            default:
                break;
        }
        // Without touchEnabled the whole gesture is the widget's own, so a tap ends in its performClick.
        return !touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                postCheckForLongClick();
                break;
            case MotionEvent.ACTION_UP:
                boolean wasLongPressed = longPressed;
                cancelLongPress();
                if (!wasLongPressed) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A widget that keeps the whole gesture hands its long press to the child under the finger
     * when that child has a long-click listener of its own (the clock's face), and takes it itself
     * when the child refuses it.
     */
    @Override
    public boolean performLongClick() {
        if (!touchEnabled && touchedChild != null && touchedChild.isLongClickable() && touchedChild.performLongClick()) {
            return true;
        }
        return super.performLongClick();
    }

    private void postCheckForLongClick() {
        longPressed = false;
        if (longPressChecker == null) {
            longPressChecker = new WidgetViewLongPressRunnable(this);
        }
        longPressChecker.resetPressState();
        removeCallbacks(longPressChecker);
        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressed = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    /**
     * Redraws the time and asks for the next redraw in a minute.
     */
    public void refreshTime() {
        invalidate();
        handler.removeMessages(MSG_TIME);
        if (screenOn) {
            handler.sendEmptyMessageDelayed(MSG_TIME, TIME_INTERVAL);
        }
    }

    public void refreshContent() {
        invalidate();
    }

    /**
     * Put on the desktop (notify: it was added by the user, not loaded).
     */
    public void onAdded(boolean notify) {
        handler.sendEmptyMessage(MSG_TIME);
    }

    public void onRemoved(boolean notify) {
        handler.removeMessages(MSG_TIME);
        handler.removeMessages(MSG_CONTENT);
    }

    /** Its page has come on screen. */
    public void screenIn() {
        handler.sendEmptyMessage(MSG_CONTENT);
    }

    public void screenOut() {
        handler.removeMessages(MSG_CONTENT);
    }

    public void onScreenOn() {
        screenOn = true;
        handler.sendEmptyMessage(MSG_TIME);
    }

    public void onScreenOff() {
        screenOn = false;
        handler.removeMessages(MSG_TIME);
    }

    public void onCloseSystemDialogs() {
        cancelLongPress();
    }

    public void onResume() {
        handler.sendEmptyMessage(MSG_TIME);
    }

    public void onPause() {
        handler.removeMessages(MSG_TIME);
        handler.removeMessages(MSG_CONTENT);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (info != null && info.widgetView == this) {
            info.widgetView = null;
        }
    }

    protected boolean hasConfigScreen() {
        return false;
    }

    protected boolean isResizable() {
        return false;
    }

    protected boolean onActivated() {
        setPressed(true);
        return true;
    }

    protected boolean onDeactivated() {
        setPressed(false);
        return true;
    }
}
