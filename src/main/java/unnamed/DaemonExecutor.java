/*
 * Runs posted tasks one after another on a single background looper thread, which starts once when
 * the class loads; posting never blocks the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class DaemonExecutor {
    private static final HandlerThread thread = new HandlerThread("launcher-daemon");
    private static final Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable task) {
        handler.post(task);
    }
}
