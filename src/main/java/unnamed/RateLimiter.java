/*
 * Accepts a key unless it is -1, or unless it differs from the last accepted key within
 * intervalMillis of that acceptance. With an interval of 1000, key 1 at 0 ms returns true and key
 * 2 at 500 ms returns false.
 */
package unnamed;

public class RateLimiter {
    private int lastKey = -1;
    private long lastTime = -1;
    private long intervalMillis;

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean allow(int key) {
        if (key == -1 || (lastKey != -1 && key != lastKey && System.currentTimeMillis() - lastTime <= intervalMillis)) {
            return false;
        }
        lastKey = key;
        lastTime = System.currentTimeMillis();
        return true;
    }
}
