/*
 * Loads drawables and raw files for the active theme and converts dp to pixels. With a non-default
 * theme, loadDrawable looks for an hdpi PNG, then a JPG, in the theme's directory. When that
 * directory is absent, it treats the theme name as an installed package and reads its drawable
 * resource. The by-name and by-id loaders decode from the calling app's own resources.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class IconLoader {

	/**
	 * load drawable in theme assets
	 * 
	 * @param context
	 *            the context
	 * @param resName
	 *            the resource name
	 * @return the drawable object, or null
	 */
	public static Drawable loadDrawable(Context context, String resName, boolean decodeAsMutable) {
		Drawable iconDrawable = null;
		// Under the default theme nothing is looked up and null is returned.
		if (!ThemeBase.isUsingDefaultTheme(context)) {
			// The outer catch swallows any other error, including decode failures, so the method
			// returns null instead of throwing.
			try {
				try {
					final String currentThemeName = ThemeBase.getCurrentThemeName(context);
					File themeDir = new File(ThemeBase.currentThemeDir, currentThemeName);
					// When the theme has no directory, its name is treated as a package name.
					// createPackageContext throws NameNotFoundException if no such package is
					// installed, and that leads to the fallback directory below.
					if (themeDir.exists()) {
						// get hdpi resource
						File hdpiDrawableDir = new File(themeDir, "res/drawable-hdpi");
						File iconFile = new File(hdpiDrawableDir, resName + ".png");

						if (iconFile.exists()) {
							iconDrawable = MathUtils.decodeFile(context, iconFile.getPath(), decodeAsMutable);
						} else {
							iconFile = new File(hdpiDrawableDir, resName + ".jpg");
							if (iconFile.exists()) {
								iconDrawable = MathUtils.decodeFile(context, iconFile.getPath(), decodeAsMutable);
							}
						}
					} else {
						// get drawable from the theme package
						Context themeContext = context.createPackageContext(currentThemeName, 0);
						int iconResId = themeContext.getResources().getIdentifier(resName, "drawable", currentThemeName);
						// getIdentifier returns 0 for an unknown name, which leaves the result
						// null.
						if (iconResId != 0) {
							iconDrawable = MathUtils.decodeResource(context, themeContext.getResources(), iconResId, decodeAsMutable);
						}
					}

				} catch (PackageManager.NameNotFoundException e) {
					// try default drawables
					File iconFile = new File(ThemeBase.hdpiDrawableDir, resName + ".png");
					if (iconFile.exists()) {
						iconDrawable = MathUtils.decodeFile(context, iconFile.getPath(), decodeAsMutable);
					} else {
						iconFile = new File(ThemeBase.hdpiDrawableDir, resName + ".jpg");
						if (iconFile.exists()) {
							iconDrawable = MathUtils.decodeFile(context, iconFile.getPath(), decodeAsMutable);
						}
					}
				}
			} catch (Throwable e) {
			}
		}
		return iconDrawable;
	}

	public static Drawable loadDrawableByName(Context c, String resName, boolean decodeAsMutable) {
		String currentThemeName = ThemeBase.getCurrentThemeName(c);
		return IconLoader.loadDrawableFromPackage(c, resName, decodeAsMutable, currentThemeName);
	}

	public static Drawable loadDrawableById(Context c, int resId, boolean decodeAsMutable) {
		String currentThemeName = ThemeBase.getCurrentThemeName(c);
		return IconLoader.loadDrawableResource(c, resId, decodeAsMutable, currentThemeName);
	}

	public static Drawable loadDrawableFromPackage(Context c, String drawableName, boolean decodeAsMutable,
			String packageName) {
		// The name is resolved in the caller's own package, and a missing name yields null before
		// anything is decoded.
		int id = c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName());
		return id != 0 ? IconLoader.loadDrawableResource(c, id, decodeAsMutable, packageName) : null;
	}

	public static Drawable loadDrawableResource(Context context, int resId, boolean decodeAsMutable,
			String packageName) {
		Drawable iconDrawable = null;
		// packageName is not read; decoding always uses the context's own Resources.
		iconDrawable = MathUtils.decodeResource(context, context.getResources(), resId, decodeAsMutable);
		return iconDrawable;
	}

	public static int dpToPx(Context context, float dp) {
		final float metricsScale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 2.5 dp at density 1.5 is 3.75, which gives 4.
		return (int) (dp * metricsScale + 0.5f);
	}

	public static InputStream openStream(Context context, String fileName) {
		if (!ThemeBase.isUsingDefaultTheme(context)) {
			try {
				final String currentThemeName = ThemeBase.getCurrentThemeName(context);
				final File themeDir = new File(ThemeBase.currentThemeDir, currentThemeName);
				if (themeDir.exists()) {
					File entryFile = new File(themeDir, fileName);
					if (entryFile.exists()) {
						// The caller owns the returned stream and must close it.
						return new FileInputStream(entryFile);
					}
				}
			} catch (Throwable e) {
			}
		}

		// Null for the default theme, a missing theme directory or file, or any error while
		// opening.
		return null;
	}

}
