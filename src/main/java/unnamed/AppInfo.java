package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

/**
 * The identifiers this build reports to its servers: product id, channel, vendor and product
 * codes, read from the application's meta-data in the manifest, plus the version name and the
 * current language.
 */
public class AppInfo {

    public static String getPid(Context context) {
        return getMetaData(context, "pid");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "channel");
    }

    public static String getVendorCode(Context context) {
        return getMetaData(context, "vendor_code");
    }

    public static String getProductCode(Context context) {
        return getMetaData(context, "product_code");
    }

    /** The version name from the package, or "" when it can't be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The language of the current configuration with its country, e.g. "zh_CN". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale.toString() : "";
    }

    // Numeric meta-data values come back as numbers, so any value is turned into text; a missing
    // one gives "".
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data != null ? data.get(name) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
