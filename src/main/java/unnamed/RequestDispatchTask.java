/*
 * Delivers one finished value to its handler, then frees a slot in the manager and starts the
 * oldest waiting request if a slot is open.
 */
package unnamed;

class RequestDispatchTask implements Runnable {
    final TaskWorker dispatcher;
    final Converter resultHandler;
    final Object value;

    RequestDispatchTask(TaskWorker dispatcher, Converter resultHandler, Object value) {
        this.dispatcher = dispatcher;
        this.resultHandler = resultHandler;
        this.value = value;
    }

    @Override
    public void run() {
        // The handler runs before the lock is taken, so a slow handler does not hold the manager's
        // lock.
        resultHandler.onResult(value);
        synchronized (dispatcher.manager.lock) {
            // The guard keeps the count from going below zero.
            if (dispatcher.manager.activeCount > 0) {
                dispatcher.manager.activeCount--;
            }
            // at most three requests run at a time; start the next queued one
            if (dispatcher.manager.activeCount < 3 && !dispatcher.manager.pending.isEmpty()) {
                dispatcher.manager.start((Converter) dispatcher.manager.pending.remove(0));
            }
        }
    }
}
