/*
 * Contract for scheduling drawing-cache refreshes of pages and for enabling one page's cache
 * before it is needed.
 */
package unnamed;

public interface CacheController {
	void scheduleCacheUpdate(boolean immediate, boolean disableCurrent,
			boolean destroyAfterDisable);

	void prepareCache(int index);
}
