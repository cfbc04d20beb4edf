/*
 * Keeps bitmaps in one process-wide map keyed by string, with each bitmap wrapped together with
 * its key and a shared reference queue. Every put first drops the entries that have come back from
 * that queue. clear recycles or releases every entry, empties the map and then asks the runtime to
 * collect garbage and run finalizers.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    /**
     * Created lazily by the first getInstance call and never reset by this class.
     */
    private static BitmapCache instance;
    private HashMap<String, CachedBitmap> cache;
    private ReferenceQueue<Bitmap> refQueue;

    private BitmapCache() {
        this.cache = new HashMap<>();
        this.refQueue = new ReferenceQueue<>();
    }

    public static BitmapCache getInstance() {
        if (BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapCache();
        }
        return BitmapCache.instance;
    }

    public void put(final String key, final Bitmap bitmap) {
        this.purgeCleared();
        CachedBitmap bm = new CachedBitmap(this, bitmap, this.refQueue, key);
        this.cache.put(key, bm);
    }

    public Bitmap get(final String key) {
        if (this.cache.containsKey(key)) {
            return this.cache.get(key).get();
        }
        return null;
    }

    private void purgeCleared() {
        while (true) {
            // Each CachedBitmap polled here is removed by its own key, and the loop ends as soon
            // as the queue is empty.
            CachedBitmap cb = (CachedBitmap) this.refQueue.poll();
            if (cb == null) {
                break;
            }
            this.cache.remove(cb.key);
        }
    }

    public void clear(final boolean doRecycle) {
        this.purgeCleared();
        for (Map.Entry<String, CachedBitmap> entry : this.cache.entrySet()) {
            entry.getValue().recycle(doRecycle);
        }
        this.cache.clear();
        System.gc();
        System.runFinalization();
    }
}
