/*
 * Wraps a runnable so that, even if it throws, its serial executor is told in the finally block to
 * start the next queued task.
 */
package unnamed;

class SerialRunnable implements Runnable {

	final SerialExecutor serial;
	final Runnable runnable;

	SerialRunnable(final SerialExecutor serialExecutor, final Runnable runnable) {
		super();
		this.serial = serialExecutor;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			serial.scheduleNext();
		}
	}

}
