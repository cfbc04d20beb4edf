/*
 * A 4x1 search widget. A tap on the search box opens the search popup, and two hotword slots each
 * open a search for their word. SearchResultsLoadTask loads the hotwords. scheduleRefresh sets an
 * alarm that broadcasts the REFRESH action, which the receiver registered in onAdded listens for.
 * onRemoved and onDestroy clear the listener, cancel the alarm and unregister the receiver. While
 * the widget's screen is in, ready is true and handler message 1 is posted 5 seconds later;
 * screenOut and onScreenOff remove it. Helper classes reach private state through the static
 * accessors.
 */
package com.qihoo360.minilauncher.widget.search;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;

import java.util.Calendar;
import java.util.List;

import unnamed.DeviceUtils;
import unnamed.HotWord;
import unnamed.IconLoader;
import unnamed.IconUtils;
import unnamed.WebSearchManager;
import unnamed.SearchPopupHelper;
import unnamed.SearchRecorder;
import unnamed.SearchResultsLoadTask;
import unnamed.SearchWidgetCallback;
import unnamed.SearchWidgetHandler;
import unnamed.SearchRefreshReceiver;
import unnamed.WidgetItem;

public class SearchWidgetView extends WidgetView implements View.OnClickListener,
        View.OnLongClickListener {
    private TextView leftHotword;

    private TextView rightHotword;

    /**
     * Position of the left slot's word in the hotword list; it advances by two on each bind.
     */
    private int hotwordIndex = 0;

    private IntentFilter refreshFilter = null;

    private BroadcastReceiver refreshReceiver = null;

    private boolean receiverRegistered;

    /**
     * Wall-clock time of the last alarm set, kept so a rescheduled refresh never falls later than
     * one already due.
     */
    private long nextRefreshTime = 0;

    private SearchResultsLoadTask loadTask;

    /**
     * Message 1 is posted only while ready is true; every post removes the pending one first, so
     * at most one waits.
     */
    private Handler handler = new SearchWidgetHandler(this);

    private SearchRecorder hotwordListener = new SearchWidgetCallback(this);

    /**
     * True between screenIn and screenOut.
     */
    private boolean ready;

    private boolean loaded;

    /**
     * Static accessors for the widget's helpers (load task, handler, refresh receiver); each
     * takes the view explicitly.
     */
    public static boolean isReady(SearchWidgetView view) {
        return view.ready;
    }

    public static void setReady(SearchWidgetView view, boolean ready) {
        view.ready = ready;
    }

    public static Handler getMessageHandler(SearchWidgetView view) {
        return view.handler;
    }

    public static void bindHotwords(SearchWidgetView view, Context context, List<HotWord> words) {
        view.bindHotwords(context, words);
    }

    public static void refreshHotwords(SearchWidgetView view, boolean reload) {
        view.refreshHotwords(reload);
    }

    public static void scheduleRefresh(SearchWidgetView view) {
        view.scheduleRefresh();
    }

    public SearchWidgetView(Activity context) {
        super(context, null, true);
    }

    @Override
    public void init(WidgetItem item) {
        super.init(item);
        View view = inflate(mContext, R.layout.search_widget, this);
        // The whole inflated layout takes clicks as the search box, and its long presses go to the
        // widget's own long-click handling.
        view.setOnLongClickListener(this);
        // 搜索框
        view.setOnClickListener(this);
        // 热词
        leftHotword = (TextView) findViewById(R.id.hotword_left);
        rightHotword = (TextView) findViewById(R.id.hotword_right);
        leftHotword.setOnClickListener(this);
        rightHotword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftHotword) {
            // The tag holds the search word that bindHotwords set. It is null before the first bind, so
            // clicking then does nothing.
            String url = (String) v.getTag();
            if (url != null) {
                // 打开网页
                hotwordListener.launchSearch(url, "360_launcher_scrolla");
            }
        } else if (v == rightHotword) {
            String url = (String) v.getTag();
            if (url != null) {
                // 打开网页
                hotwordListener.launchSearch(url, "360_launcher_scrolla");
            }
        } else {
            // 搜索框被点击时，打开搜索弹出界面
            if (getContext() instanceof Launcher) {
                Launcher launcher = (Launcher) getContext();
                // Only a Launcher host has a drag layer to hold the popup, so other hosts ignore
                // the tap.
                SearchPopupHelper.showPopup(launcher, launcher.getDragLayer());
            }
        }
    }

    /**
     * 获得距下次刷新的时间
     *
     * @return 毫秒数
     */
    private long computeRefreshDelay() {
        Calendar time = Calendar.getInstance();
        // 如果已过八点，则返回半小时后的毫秒数
        if (time.get(Calendar.HOUR_OF_DAY) >= 8) {
            // At or after 08:00 the delay is a fixed 30 minutes, which is 1,800,000 ms.
            return 30 * 60 * 1000;
        } // 否则直接返回到下一个八点的毫秒数
        else {
            Calendar next = Calendar.getInstance();
            next.set(Calendar.HOUR_OF_DAY, 8);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            // Before 08:00 this is the time left until 08:00 today; at 07:15:00 it gives 2,700,000
            // ms.
            return (next.getTimeInMillis() - time.getTimeInMillis());
        }
    }

    /**
     * 提交下次刷新消息
     */
    private void scheduleRefresh() {
        Intent intent = new Intent();
        intent.setAction("com.qihoo360.minilauncher.widget.search.action.REFRESH");
        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, so only the newest
        // alarm intent is live.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long delay = computeRefreshDelay();
        if (delay >= 0) {
            long nextTime = System.currentTimeMillis();
            // An earlier alarm that is still in the future and sooner than now + delay is kept.
            // With one due in 10 minutes and a 30-minute delay, the 10-minute time is reused.
            if (nextRefreshTime > nextTime
                    && nextRefreshTime < nextTime + delay) {
                nextTime = nextRefreshTime;
            } else {
                nextTime += delay;
            }
            AlarmManager am = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC alarms fire on wall-clock time and do not wake a sleeping device.
            am.set(AlarmManager.RTC, nextTime, pi);
            // cancelRefresh does not reset this value, so a later scheduleRefresh can reuse a time
            // that is still in the future.
            nextRefreshTime = nextTime;
        }
    }

    /**
     * 立即取消下次的刷新
     */
    private void cancelRefresh() {
        Intent intent = new Intent();
        intent.setAction("com.qihoo360.minilauncher.widget.search.action.REFRESH");
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * 注册
     */
    private void registerRefreshReceiver() {
        // The flag stops a second registration; the filter and receiver are built once and reused
        // on later registrations.
        if (!receiverRegistered) {
            receiverRegistered = true;
            if (refreshFilter == null) {
                refreshFilter = new IntentFilter("com.qihoo360.minilauncher.widget.search.action.REFRESH");
                // Listens both for the widget's own alarm action and for the search manager's
                // refreshed broadcast.
                refreshFilter.addAction("com.qihoo.msearch.manager.action.REFRESHED");
            }
            if (refreshReceiver == null) {
                refreshReceiver = new SearchRefreshReceiver(this);
            }
            mContext.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    /**
     * 注销
     */
    private void unregisterRefreshReceiver() {
        if (receiverRegistered) {
            // Guarded because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            receiverRegistered = false;
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.widget_search);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAdded(boolean reload) {
        // Loads hotwords, starts listening, sets the first alarm, fits the margins, then routes
        // search callbacks to this widget.
        refreshHotwords(true);
        registerRefreshReceiver();
        scheduleRefresh();
        updateLayoutMargins();

        WebSearchManager.getInstance().setHotwordListener(hotwordListener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayoutMargins();
    }

    private void updateLayoutMargins() {
        // Null until the widget is placed in a CellLayout, and then the margins are left alone.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
        if (lp != null) {
            int gap = IconLoader.dpToPx(mContext, 10);

            float padding = DeviceUtils.getWorkspaceLeftPadding(getContext());
            if (padding >= 0) {
                int res = getContext().getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
                // Aligns the widget edges with the icons: left padding plus half the space beside
                // an icon in a cell, minus 0.67dp. Padding 12, cell width 80 and icon 48 give 28
                // px before the small subtraction; the cast truncates.
                gap = (int) (padding + (res - IconUtils.getIconSize(getContext())) / 2.0F - IconLoader.dpToPx(mContext, 0.67f));
            }

            lp.leftMargin = gap;
            lp.rightMargin = gap;
            setLayoutParams(lp);
        }
    }

    private void refreshHotwords(boolean reload) {
        // Only one load runs at a time; a call made while a task is still running is dropped.
        if (loadTask == null
                || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new SearchResultsLoadTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void onRemoved(boolean reload) {
        WebSearchManager.getInstance().setHotwordListener(null);
        cancelRefresh();
        unregisterRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        WebSearchManager.getInstance().setHotwordListener(null);
        cancelRefresh();
        unregisterRefreshReceiver();
    }

    @Override
    public void onScreenOn() {
        // Reloads and reschedules, because onScreenOff cancelled the alarm.
        refreshHotwords(true);
        scheduleRefresh();

        if (ready) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,5000);
        }
    }

    @Override
    public void onScreenOff() {
        if (ready) {
            handler.removeMessages(1);
        }
        cancelRefresh();
    }

    @Override
    public void onCloseSystemDialogs() {

    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    private void bindHotwords(Context context, List<HotWord> words) {
        if (context instanceof Launcher) {
            Launcher launcher = (Launcher) context;
            // Skips the update during a drag, leaving both slots unchanged.
            if (launcher.getDragControllerRef() != null && launcher.getDragControllerRef().isDragging()) {
                return;
            }
        }

        // At least two words are needed. With fewer, both slots keep their previous text and search word.
        if (words != null && words.size() > 1) {
            // The modulo keeps indexes inside the list even if it has shrunk since the last bind.
            HotWord h1 = words.get(hotwordIndex % words.size());
            HotWord h2 = words.get((hotwordIndex + 1) % words.size());
            // The tag changes only together with the text. A word with the same text but a new
            // search word keeps the old one.
            if (!h1.title.equals(leftHotword.getText())) {
                leftHotword.setText(h1.title);
                leftHotword.setTag(h1.searchWord);
            }
            if (!h2.title.equals(rightHotword.getText())) {
                rightHotword.setText(h2.title);
                rightHotword.setTag(h2.searchWord);
            }

            // With 5 words the pairs go (0,1), (2,3), (4,0) and then back to 0; with 4 words they
            // go (0,1), (2,3) and then back to 0.
            hotwordIndex += 2;
            // 如果下次无法完整展示两个文字，则回到头部重新开始展示
            if (hotwordIndex + 1 > words.size()) {
                hotwordIndex = 0;
            }
        }
    }

    @Override
    public void screenOut() {
        ready = false;
        // Removing the message stops pending work while the widget is off screen.
        handler.removeMessages(1);
    }

    @Override
    public void screenIn() {
        ready = true;
        handler.removeMessages(1);
        // Restarts the 5-second message so it runs once after the widget comes on screen.
        handler.sendEmptyMessageDelayed(1,5000);
    }
}
