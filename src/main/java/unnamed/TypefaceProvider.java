/*
 * Supplies resources and loads a typeface for a given context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public interface TypefaceProvider {
    Resources getResources();
    Typeface loadTypeface(Context context);
}
