/*
 * A LifecycleListener told about resume and pause through two callbacks.
 */
package unnamed;

public interface ResumePauseListener extends LifecycleListener {
    public void onResume();

    public void onPause();
}
