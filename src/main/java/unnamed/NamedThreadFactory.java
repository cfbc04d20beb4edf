/*
 * Names each new thread with a fixed prefix plus an atomic counter starting at 1, giving #1, #2
 * and so on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "FLockerTask #" + count.getAndIncrement());
	}
}
