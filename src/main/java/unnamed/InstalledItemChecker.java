package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells whether a store item (a theme or a font, by its code) is on the device, and whether the
 * store offers a newer version of the one on the device, through the item's ResourceType. It
 * checks no purchase or licence: the online cells use it for their "update" badge.
 */
public class InstalledItemChecker {

	public static final InstalledItemChecker THEME = new InstalledItemChecker(ResourceType.THEME);
	public static final InstalledItemChecker FONT = new InstalledItemChecker(ResourceType.FONT);

	private final ResourceType type;

	private InstalledItemChecker(ResourceType type) {
		this.type = type;
	}

	/**
	 * True when the item with this code is on the device.
	 */
	public boolean checkPermission(Context context, String code) {
		return !TextUtils.isEmpty(code) && type.isInstalled(context, code);
	}

	/**
	 * True when the item is on the device and older than versionCode.
	 */
	public boolean checkVersionPermission(Context context, String code, int versionCode, String versionName) {
		return checkPermission(context, code) && type.needsUpdate(context, code, versionCode, versionName);
	}
}
