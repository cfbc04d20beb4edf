package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Runnable that shows the DragHost (its endDrag) when posted.
 */
public class TaskRunRunnable implements Runnable {
    final Launcher launcher;
    final DragHost worker;

    public TaskRunRunnable(Launcher launcher, DragHost worker) {
        this.launcher = launcher;
        this.worker = worker;
    }

    public void run() {
        worker.endDrag();
    }
}
