package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Runnable that calls the DragHost's dragTask when posted.
 */
public class TaskRunRunnable implements Runnable {
    final Launcher launcher;
    final DragHost worker;

    public TaskRunRunnable(Launcher launcher, DragHost worker) {
        this.launcher = launcher;
        this.worker = worker;
    }

    public void run() {
        worker.dragTask();
    }
}
