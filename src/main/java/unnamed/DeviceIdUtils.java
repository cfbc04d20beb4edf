package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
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

    /** The IMEI, else the Android id: what stands for this device in reports. */
    public static String getDeviceId(Context context) {
        String imei = getImei1(context);
        return imei != null ? imei : getAndroidId(context);
    }

    /** The Android release the device runs, such as "14". */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The screen's size in pixels, as "WIDTHxHEIGHT". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The Wi-Fi adapter's MAC address; null without Wi-Fi or permission. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Throwable t) {
            return null;
        }
    }

    /** Memory free for apps now, in bytes. */
    public static long getFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /** The device's whole memory in bytes, from /proc/meminfo; -1 when it can't be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || (Build.VERSION.SDK_INT >= 23 && slot >= tm.getPhoneCount())) {
                return null;
            }
            return Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : (slot == 0 ? tm.getDeviceId() : null);
        } catch (Throwable t) {
            return null;
        }
    }
}
