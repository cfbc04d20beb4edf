package unnamed;

/**
 * A job for a TaskQueue: convert runs on the queue's worker thread with the value getInput gives,
 * and onResult receives what it returned on the thread of the queue's handler.
 */
public abstract class AsyncTaskBase<I, R> {
    volatile boolean cancelled;

    public abstract I getInput();

    public abstract R convert(I input);

    public abstract void onResult(R result);
}
