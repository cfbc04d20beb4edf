package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * A load of the model, run once on the daemon thread. stopLoading makes the running load return
 * early and its pending binds do nothing.
 */
public abstract class LoadTask implements Runnable {
    private final Context context;
    private final boolean launching;
    private final Handler handler;
    private volatile boolean stopped;

    protected LoadTask(Context context, boolean isLaunching, Handler handler) {
        this.context = context;
        this.launching = isLaunching;
        this.handler = handler;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLaunching() {
        return launching;
    }

    /** Where binds are posted; null means the model's main-thread queue. */
    public Handler getHandler() {
        return handler;
    }

    public void stopLoading() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
