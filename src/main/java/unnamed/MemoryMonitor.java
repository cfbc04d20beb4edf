/*
 * Tracks total and free memory for the task-manager panel and drives its cleanup gauge. register
 * installs a FlashReceiver for the start and refresh broadcasts, and sendFlash starts a cleanup
 * and broadcasts the start. The FlashHandler given to the content view later reports the freed
 * amount. A RefreshTask posted on the view re-checks free memory on ten-second boundaries, and the
 * package-private fields are state that these three helper classes read and write.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import java.util.Calendar;

public class MemoryMonitor {
    /**
     * Both values are in the units returned by DeviceIdUtils. freeMem is rewritten by the handler,
     * the receiver, the refresh task and the methods below.
     */
    long totalMem, freeMem;
    TaskManagerPanel callback;
    Context context;
    View view;
    /**
     * Set by sendFlash and cleared by FlashHandler once message 200 has reported the result; while
     * false, message 200 is ignored.
     */
    boolean flashing = false;

    private Handler handler = new FlashHandler(this);
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    Runnable refreshTask = new RefreshTask(this);

    public MemoryMonitor(Context context, TaskManagerPanel callback, View navigationView) {
        this.context = context;
        this.callback = callback;
        this.view = navigationView;

        this.totalMem = DeviceIdUtils.getTotalMemory();
        this.freeMem = DeviceIdUtils.getFreeMemory(context);
    }

    public long getTotalMem() {
        return totalMem;
    }

    public long getFreeMem() {
        return freeMem;
    }

    /**
     * Safe to call repeatedly: the receiver and filter are created once and reused, and
     * registration exceptions are swallowed.
     */
    public void register() {
        if (receiver == null) {
            receiver = new FlashReceiver(this);
        }

        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("com.qihoo360.minilauncher.taskmanager.START_FLASH");
            filter.addAction("com.qihoo360.minilauncher.taskmanager.REFRESH");
        }

        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        if (receiver != null)
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
    }

    public void scheduleRefresh() {
        view.removeCallbacks(refreshTask);
        Calendar c = Calendar.getInstance();
        c.get(Calendar.SECOND);

        // Delays until the next whole ten seconds. At 37.250 s the delay is 10000 - 7000 - 250 =
        // 2750 ms, so the task runs at :40, and RefreshTask then reposts itself every 10 s.
        view.postDelayed(refreshTask, 10 * 1000 - (c.get(Calendar.SECOND) % 10) * 1000 - c.get(Calendar.MILLISECOND));
    }

    public void cancelRefresh() {
        view.removeCallbacks(refreshTask);
    }

    public void sendFlash() {
        freeMem = DeviceIdUtils.getFreeMemory(context);
        TaskManagerUtils.startCleanup(context);

        Intent intent = new Intent("com.qihoo360.minilauncher.taskmanager.START_FLASH");
        // The panel's current progress travels in the extra that FlashReceiver later passes to
        // callback.isFlagSet.
        int clickScreen = callback.getProgress();
        intent.putExtra("click_happened_screen", clickScreen);
        context.sendBroadcast(intent);
        // Set after the broadcast so that FlashHandler acts on the next message 200.
        flashing = true;
    }

    void flashMemory(long releaseMem, long beforeSize) {
        if (!callback.isPaused()) {
            TaskManagerUtils.showCleanupToast(context, releaseMem, beforeSize);
        }
    }

    void dispatchOpen() {
        try {
            if (callback.getContentView() != null) {
                callback.getContentView().setHandler(handler);
            }
        } catch (Exception e) {
        }
    }

    void dispatchClose() {
        try {
            if (callback.getContentView() != null) {
                callback.getContentView().reset();
            }
        } catch (Exception e) {
        }
    }

    void onRefresh(Context context, Intent intent) {
        freeMem = DeviceIdUtils.getFreeMemory(context);

        int end_percent = intent.getIntExtra("task_manager_end_percent", -1);

        // Intents without the end-percent extra only refresh freeMem and leave the view untouched.
        if (end_percent == -1)
            return;

        if (callback.getContentView() != null) {
            double percent = (100.0 - freeMem * 100.0 / totalMem);
            int _endPercent = (int) (end_percent != -1 ? end_percent : percent);
            callback.getContentView().setMaxProgress(_endPercent);
            callback.update(freeMem, totalMem);
        }
    }

	/*
     * 立即刷新数据
	 */

    public void refreshFreeMem() {
        long value = DeviceIdUtils.getFreeMemory(context);
        updateProgress(value);
    }

	/*
     * 数据变化，立即更新显示
	 */

    public void updateProgress(long value) {
        freeMem = value;
        if (callback.getContentView() != null) {
            // Shows used memory as a percent: 1500000 free of 4000000 gives 100 - 37.5 = 62.5,
            // truncated to 62.
            callback.getContentView().setProgress((int)(100.0 - (float) freeMem / totalMem * 100.0));
        }
    }
}
