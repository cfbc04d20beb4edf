/*
 * Runs submitted work one at a time: each runnable is queued inside a SerialRunnable, and only one
 * is handed to the shared thread pool until its wrapper finishes and calls scheduleNext.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {

	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

	Runnable active;


	@Override
	public synchronized void execute(final Runnable runnable) {
		tasks.offer(new SerialRunnable(this, runnable));
		if (active == null) {
			scheduleNext();
		}
	}

	protected synchronized void scheduleNext() {
		active = tasks.poll();
		if (active != null) {
			AsyncWorkTask.THREAD_POOL_EXECUTOR.execute(active);
		}
	}

}
