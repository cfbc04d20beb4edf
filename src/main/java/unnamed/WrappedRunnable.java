/*
 * Runs its delegate; IdleTaskQueue starts such tasks when the looper is idle. Set delegate before
 * run.
 */
package unnamed;

class WrappedRunnable implements Runnable
{

    Runnable delegate;

    WrappedRunnable()
    {
    }

    public void run()
    {
        delegate.run();
    }
}
