/*
 * Implements a fixed 4 by 2 cell workspace widget that inflates the clock layout and gives a
 * ClockRenderer the current time whenever the widget is initialized or resumed. While the widget
 * is added and not paused, a broadcast receiver listens for time tick, time, date and time zone
 * changes. Pausing, removal and destruction unregister that receiver. When the widget is added,
 * its left and right margins are set from the cell size, the icon size and the workspace padding.
 * Clicks and long clicks are routed to this view itself: in edit mode both unlock the launcher;
 * otherwise a click goes through a time-based throttle to the workspace, and a long click clears
 * the launcher's temporary cell.
 */
package com.qihoo360.minilauncher.widget.clock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.widget.WidgetView;

import unnamed.CellContextInfo;
import unnamed.ClickThrottle;
import unnamed.ClockRenderer;
import unnamed.DeviceUtils;
import unnamed.IconLoader;
import unnamed.IconUtils;
import unnamed.TimeChangeReceiver;
import unnamed.WidgetItem;

public class ClockWidgetView extends WidgetView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Whether a click goes ahead is decided by tryClick from the timestamp it is given in onClick.
     */
    private final ClickThrottle clickThrottle = new ClickThrottle(this, null);
    private BroadcastReceiver timeReceiver;
    private IntentFilter timeFilter;

    private View clockView;
    private ClockRenderer clockRenderer;

    public ClockWidgetView(Activity context) {
        super(context);

        // Inflated with attachToRoot false so the layout takes this view's layout params, and then
        // added explicitly.
        clockView = LayoutInflater.from(context).inflate(R.layout.clock_widget_view, this, false);
        addView(clockView);
        // Clicks on the inner view reach onClick but are dropped by its view != this check, so
        // only clicks on this view do anything.
        clockView.setOnClickListener(this);
        super.setOnClickListener(this);

        clockRenderer = new ClockRenderer(this);
    }

    @Override
    public void init(WidgetItem item) {
        super.init(item);

        // Gives the renderer the current time at initialization. After that, ticks come only once
        // the receiver is registered.
        Time time = currentTime();
        clockRenderer.setTime(time);
        clockRenderer.refresh();
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.clock_widget_name);
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public void onScreenOn() {
        // empty
    }

    @Override
    public void onScreenOff() {
        // empty
    }

    @Override
    public void onCloseSystemDialogs() {
        // empty
    }

    @Override
    public void onPause() {
        unregisterTimeReceiver();
    }

    @Override
    public void onResume() {
        // The time is set again on resume because ticks are not received while paused.
        Time time = currentTime();
        clockRenderer.setTime(time);
        clockRenderer.refresh();

        registerTimeReceiver();
    }

    @Override
    public void onAdded(boolean notify) {
        registerTimeReceiver();
        updateLayoutMargins();
    }

    @Override
    public void onRemoved(boolean notify) {
        unregisterTimeReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterTimeReceiver();
    }

    private void updateLayoutMargins() {
        // The cast assumes the parent is a CellLayout. Before the view has params, nothing is
        // changed.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();

        if (lp != null) {
            // default horizontal margins in dp
            int hmargin = IconLoader.dpToPx(mContext, 10);

            // A negative workspace padding keeps the 10 dp default.
            float clockWidth = DeviceUtils.getWorkspaceLeftPadding(getContext());
            if (clockWidth >= 0) {
                int cellWidth = getContext().getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
                int iconSize = IconUtils.getIconSize(getContext());
                // icon centered margin in pixel
                float iconMargin = (cellWidth - iconSize) / 2f;
                // The margin is half the space an icon leaves in a cell, plus the padding. For
                // example, with a cell of 80 px, an icon of 48 px and padding of 12, iconMargin is
                // 16 and each margin is 28.
                hmargin = (int) (iconMargin + clockWidth);
            }

            lp.leftMargin = hmargin;
            lp.rightMargin = hmargin;

            // Assigning the params again makes the new margins take effect.
            setLayoutParams(lp);
        }
    }

    @Override
    protected boolean hasConfigScreen() {
        return false;
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

    private void registerTimeReceiver() {
        // The receiver and filter are built once and reused, so unregisterTimeReceiver removes the
        // same instance that was registered.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
        }

        if (timeFilter == null) {
            timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        }

        try {
            // Any failure to register is swallowed, which leaves the clock without tick updates
            // rather than crashing.
            getContext().registerReceiver(timeReceiver, timeFilter);
        } catch(Exception e) {
            // ignore, harmless
        }
    }

    private void unregisterTimeReceiver() {
        try {
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            // already unregistered, or been not regitered before.
            // ignore, harmless
        }
    }

    public static ClockRenderer getClockRenderer(ClockWidgetView view) {
        return view.clockRenderer;
    }

    private Time currentTime() {
        // Uses android.text.format.Time set to the current moment in the default time zone.
        Time currentTime = new Time();
        currentTime.setToNow();
        return currentTime;
    }

    private boolean isMidnight(Time currentTime) {
        int hour = currentTime.hour;
        int minute = currentTime.minute;

        // True only at 00:00. For example, 00:01 and 12:00 both give false.
        return hour == 0 && minute == 0;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The caller's listener goes to the inner clock view, while this view keeps itself as its
        // own long-click listener.
        clockView.setOnLongClickListener(listener);
        super.setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view != this) {
            return;
        }

        // Nothing happens unless the view is hosted directly by the Launcher activity.
        if (getContext() instanceof Launcher) {
            Launcher launcher = (Launcher) getContext();
            Workspace workspace = launcher.getWorkspace();

            if (workspace.isInEditMode()) {
                // In edit mode a tap unlocks the desktop for dragging instead of opening the widget.
                launcher.setLauncherLocked(false);
            } else {
                final long currentTime = System.currentTimeMillis();
                if (clickThrottle.tryClick(currentTime)) {
                    workspace.onWidgetClick();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returns false for other views so their long click is not consumed.
        if (view != this) {
            return false;
        }

        if (getContext() instanceof Launcher) {
            Launcher launcher = (Launcher) getContext();
            Workspace workspace = launcher.getWorkspace();

            if (workspace.isInEditMode()) {
                launcher.setLauncherLocked(false);
            } else {
                // Outside edit mode, a long press enters it with no cell.
                launcher.setTempCellCoords((CellContextInfo) null);
            }
        }

        // Returns true for this view even when the context is not a Launcher, so the long click is
        // always consumed.
        return true;
    }
}
