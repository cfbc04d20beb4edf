/*
 * Contract for a task manager panel: progress reads and long-valued updates, flag checks, pause
 * state, refresh, and access to its ContentViewCallback.
 */
package unnamed;

public interface TaskManagerPanel {

    int getProgress();

    void update(long progress, long max);

    boolean isFlagSet(int flag);

    ContentViewCallback getContentView() ;
    
    boolean isPaused();
    
    void refresh();
}
