package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces made from the app's own assets, made once per path. A path with no such asset gives
 * null, which leaves a view on its default typeface.
 */
public class TypefaceCache {
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        if (cache.containsKey(assetPath)) {
            return cache.get(assetPath);
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Log.w("WeatherWidget.TypefaceCache", "no typeface at " + assetPath);
        }
        cache.put(assetPath, typeface);
        return typeface;
    }
}
