/*
 * Maps arbitrary keys to bitmaps held through soft references. Entries may be cleared under memory
 * pressure, and lookups on them then return null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftBitmapCache {

	private HashMap<Object, SoftReference<Bitmap>> cache;
	
	public SoftBitmapCache(){
		cache = new HashMap<Object, SoftReference<Bitmap>>();
	}
	
	public Bitmap get(Object obj){
		 return cache.containsKey(obj) ? cache.get(obj).get() : null;
	}
	
	public void put(Object obj, Bitmap bitmap){
		// Null keys and null bitmaps are ignored rather than stored.
		if(bitmap != null && obj != null){
			SoftReference<Bitmap> snapshot = new SoftReference<Bitmap>(bitmap);
			cache.put(obj, snapshot);
		}
	}
	
	public boolean contains(Object obj){
        Bitmap bitmap = cache.containsKey(obj) ? cache.get(obj).get() : null;
        // A recycled bitmap counts as absent here, though get can still return it.
        return bitmap != null && !bitmap.isRecycled();
	}
	
    public void clear() {
        for (SoftReference<Bitmap> item : cache.values()) {
            if (item != null && BitmapUtils.isUsable(item.get())) {
                // Every reachable bitmap that passes isUsable goes to BitmapUtils.recycle before
                // the map is emptied, including bitmaps callers got from get.
                BitmapUtils.recycle(item.get());
            }
        }
        cache.clear();
    }
}
