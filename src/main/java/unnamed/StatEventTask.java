/*
 * Carries one statistic report to the worker thread, where it is dispatched with its type, key and
 * value unchanged.
 */
package unnamed;

final class StatEventTask implements Runnable {
	final int type;
	final String key;
	final Object value;

	StatEventTask(int type, String key, Object value) {
		super();
		this.type = type;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		StatManager.dispatch(type, key, value);
	}
}
