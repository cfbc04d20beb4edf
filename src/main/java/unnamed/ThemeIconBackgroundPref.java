/*
 * Stores the icon background name of the current theme in preferences and keeps a static copy, so
 * reads after the first skip preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ThemeIconBackgroundPref {
	private static String sIconBgName = null;

	public static void saveIconBg(String bgName, Context context) {
		PrefsHelper.putString(context,
				"pref_current_theme_icon_bg", bgName);
		sIconBgName = bgName;
	}

	public static void clearIconBg() {
		sIconBgName = null;
	}

	public static String getIconBg(Context context) {
		// A missing preference reads as empty, which hasIconBg treats as no background.
		if (sIconBgName == null) {
			sIconBgName = PrefsHelper.getString(context,
					"pref_current_theme_icon_bg", "");
		}
		return sIconBgName;
	}

	public static boolean hasIconBg(Context context) {
		return !TextUtils.isEmpty(ThemeIconBackgroundPref.getIconBg(context));
	}

	public static boolean isIconBgNone(Context context) {
		// With no stored name, the answer comes from whether the default theme is in use.
		if (ThemeIconBackgroundPref.hasIconBg(context)) {
			return "default-icon_bg_none".equals(ThemeIconBackgroundPref.getIconBg(context));
		}
		return ThemeBase.isUsingDefaultTheme(context);
	}
}
