package unnamed;

import android.util.Log;

/**
 * Runs one Converter's work on a worker thread and hands its result back to the main thread
 * (RequestDispatchTask), where the next waiting Converter starts.
 */
class TaskWorker implements Runnable {
    final ConverterQueue manager;
    private final Converter converter;

    TaskWorker(ConverterQueue manager, Converter converter) {
        this.manager = manager;
        this.converter = converter;
    }

    @Override
    public void run() {
        Object result = null;
        try {
            result = converter.convert(converter.getInput());
        } catch (Throwable t) {
            Log.e("Launcher.TaskWorker", "convert failed", t);
        }
        manager.post(new RequestDispatchTask(this, converter, result));
    }
}
