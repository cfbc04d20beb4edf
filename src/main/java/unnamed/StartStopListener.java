/*
 * A LifecycleListener told about start and stop through two callbacks.
 */
package unnamed;

public interface StartStopListener extends LifecycleListener {
    public void onStart();

    public void onStop();
}
