package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables the launcher skins from the current theme, looked up by resource name.
 */
public final class ThemeDrawables {

	/**
	 * The current theme's drawable of that name (from its unpacked folder or its package); with
	 * the default theme, or when the theme lacks it, the app's own drawable of that name. Null
	 * when neither has one.
	 */
	public static Drawable getDrawable(Context context, String resName, boolean decodeAsMutable) {
		Drawable drawable = IconLoader.loadDrawable(context, resName, decodeAsMutable);
		if (drawable == null) {
			drawable = IconLoader.loadDrawableByName(context, resName, decodeAsMutable);
		}
		return drawable;
	}
}
