/*
 * Periodic check posted on the monitor's view. It refreshes the progress only when free memory has
 * moved by more than 2000000, then reposts itself after ten seconds, even in debug mode.
 */
package unnamed;

class RefreshTask implements Runnable {
	final MemoryMonitor owner;

	RefreshTask(MemoryMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		checkMemory();
		owner.view.postDelayed(owner.refreshTask, 10 * 1000);
	}

	private void checkMemory() {
		if (AppConfig.debugMode)
			return;

		long t = DeviceIdUtils.getFreeMemory(owner.context);
		if (Math.abs(t - owner.freeMem) > 2000000) {
			owner.refreshFreeMem();
		}
	}
}
