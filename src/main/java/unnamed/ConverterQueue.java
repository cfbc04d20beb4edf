package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs Converters on worker threads, at most three at a time; later ones wait in pending, first
 * come first started. Each result reaches its Converter's onResult on the main thread.
 */
public class ConverterQueue {
    final Object lock = new Object();
    /** Converters running now. */
    int activeCount;
    /** Converters waiting for a free slot. */
    final List<Converter> pending = new ArrayList<Converter>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void submit(Converter converter) {
        synchronized (lock) {
            if (activeCount < 3) {
                start(converter);
            } else {
                pending.add(converter);
            }
        }
    }

    /** Takes a slot and runs the converter; the caller holds lock. */
    void start(Converter converter) {
        activeCount++;
        AsyncWorkTask.THREAD_POOL_EXECUTOR.execute(new TaskWorker(this, converter));
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
