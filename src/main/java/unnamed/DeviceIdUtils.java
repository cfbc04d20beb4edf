package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifiers read from the device. Each gives null when the device has none or this app may not
 * read it (no phone permission).
 */
public class DeviceIdUtils {

    /** The IMEI of the first SIM slot. */
    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    /** The IMEI of the second SIM slot; null on a single-SIM phone. */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The hardware serial number, which stands for the device when it has no IMEI. */
    public static String getClientId(Context context) {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable t) {
            return null;
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? null : serial;
    }

    /** The maker's name, as the device reports it. */
    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    /** The model's name, as the device reports it. */
    public static String getModel(Context context) {
        return Build.MODEL;
    }

    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || slot >= tm.getPhoneCount()) {
                return null;
            }
            return Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : (slot == 0 ? tm.getDeviceId() : null);
        } catch (Throwable t) {
            return null;
        }
    }
}
