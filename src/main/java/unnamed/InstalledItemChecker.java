package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells whether a store item (a theme or a font, by its code) is on the device, and whether the
 * store offers a newer version of the one on the device. It checks no purchase or licence: the
 * online cells use it for their "update" badge.
 */
public class InstalledItemChecker {

	public static final InstalledItemChecker THEME = new InstalledItemChecker(false);
	public static final InstalledItemChecker FONT = new InstalledItemChecker(true);

	private final boolean font;

	private InstalledItemChecker(boolean font) {
		this.font = font;
	}

	/**
	 * True when the item with this code is on the device.
	 */
	public boolean checkPermission(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		return font ? DownloadedFont.isInstalled(context, code)
				: ThemeInstallChecker.INSTANCE.isInstalled(context, code);
	}

	/**
	 * True when the item on the device is older than versionCode.
	 */
	public boolean checkVersionPermission(Context context, String code, int versionCode, String versionName) {
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		if (font) {
			DownloadedFont installed = DownloadedFont.createFont(context, code);
			return installed != null && installed.fontFileExists()
					&& installed.isNewerThan(context, code, versionCode, versionName);
		}
		return ThemeInstallChecker.INSTANCE.hasNewVersion(context, code, versionCode, versionName);
	}
}
