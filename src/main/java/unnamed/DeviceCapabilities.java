package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.UserManager;
import android.util.DisplayMetrics;

import com.qihoo360.minilauncher.App;

import java.lang.reflect.Method;

/**
 * Device and ROM checks, decided from android.os.Build fields, system properties, the system
 * configuration and the VM heap. None needs a context of its own; the few that ask the system use
 * the application's.
 */
public class DeviceCapabilities {
    private static final long MB = 1024L * 1024L;

    private static String getProperty(String key) {
        Class<?> c = ReflectUtils.getClassOf(null, "android.os.SystemProperties");
        if (c == null) {
            return "";
        }
        Method get = ReflectUtils.getMethodWithParams(c, "get", new Class<?>[]{String.class});
        Object value = get == null ? null : ReflectUtils.invokeMethodWithArgs(null, get, key);
        return value == null ? "" : value.toString();
    }

    private static boolean hasProperty(String key) {
        return getProperty(key).length() > 0;
    }

    private static boolean is(String value, String name) {
        return value != null && value.equalsIgnoreCase(name);
    }

    private static long heapMb() {
        return Runtime.getRuntime().maxMemory() / MB;
    }

    private static Configuration systemConfig() {
        return Resources.getSystem().getConfiguration();
    }

    private static DisplayMetrics systemMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    // ---- platform level

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsTranslucentStatus() {
        return isKitKatOrLater();
    }

    /**
     * Views can be drawn through layers, which is where large text has to leave the GPU.
     */
    public static boolean supportsTextSpacing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Before hardware drawing, an invalidate may be served from the old software cache.
     */
    public static boolean needsDrawingCacheReset() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isSupportedDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isNewGenDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * From 4.2 on the airplane setting can't be written by apps; the switch opens the settings
     * screen instead, so it has nothing to announce.
     */
    public static boolean hidesSwitcherMessages() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    // ---- memory and speed

    public static boolean isLimitedDevice() {
        return heapMb() < 32;
    }

    public static boolean isLowMemory() {
        return heapMb() < 64;
    }

    public static boolean isMidRangeDevice() {
        return heapMb() >= 96;
    }

    public static boolean isLargeMemoryDevice() {
        return heapMb() >= 256;
    }

    public static boolean isSlowDevice() {
        return Runtime.getRuntime().availableProcessors() < 2;
    }

    public static boolean useTransitionCache() {
        return !isLowMemory();
    }

    // ---- screen

    public static boolean isLargeScreen() {
        return (systemConfig().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreenDevice() {
        DisplayMetrics dm = systemMetrics();
        return (systemConfig().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
                || Math.min(dm.widthPixels, dm.heightPixels) <= 480;
    }

    public static boolean isLowDensityDevice() {
        return systemMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Screens narrower than 360 dp.
     */
    public static boolean isScaleUpRestricted() {
        return systemConfig().screenWidthDp < 360;
    }

    // ---- brands and ROMs

    public static boolean isHuaweiBrand() {
        return is(Build.BRAND, "huawei") || is(Build.MANUFACTURER, "huawei");
    }

    public static boolean isHonorBrand() {
        return is(Build.BRAND, "honor");
    }

    public static boolean isEmuiDevice() {
        return hasProperty("ro.build.version.emui");
    }

    public static boolean isMiuiDevice() {
        return is(Build.MANUFACTURER, "xiaomi");
    }

    /**
     * Early MIUI builds name themselves only in the incremental version.
     */
    public static boolean isMiuiLegacy() {
        return Build.VERSION.INCREMENTAL != null && Build.VERSION.INCREMENTAL.toUpperCase().contains("MIUI");
    }

    /**
     * MIUI from V5 on sets its UI version property.
     */
    public static boolean isMiuiModern() {
        return hasProperty("ro.miui.ui.version.name");
    }

    /**
     * ColorOS.
     */
    public static boolean isSpecialRomA() {
        return hasProperty("ro.build.version.opporom");
    }

    /**
     * Flyme.
     */
    public static boolean isSpecialRomB() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Stock Android as Google ships it, or an emulator image.
     */
    public static boolean isAospDevice() {
        return is(Build.MANUFACTURER, "google") || (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic"));
    }

    /**
     * An aftermarket ROM built by a community rather than the maker.
     */
    public static boolean isCustomRom() {
        return hasProperty("ro.modversion") || hasProperty("ro.cm.version") || hasProperty("ro.lineage.version");
    }

    /**
     * The maker's own skin over Android.
     */
    public static boolean isVendorRom() {
        return isEmuiDevice() || isMiuiModern() || isMiuiLegacy() || isSpecialRomA() || isSpecialRomB();
    }

    public static boolean isUnknownRom() {
        return !isVendorRom() && !isCustomRom() && !isAospDevice();
    }

    /**
     * Emulator images, whose GPU is too slow for blur.
     */
    public static boolean isBlockedRom() {
        return is(Build.HARDWARE, "goldfish") || is(Build.HARDWARE, "ranchu");
    }

    // ---- camera flash

    /**
     * Old camera stacks fire the flash only while focusing.
     */
    public static boolean needsFocusedStart() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Motorola model numbers, also on phones sold under a carrier's name.
     */
    public static boolean needsFocusedStartForModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return model.startsWith("MB") || model.startsWith("ME") || model.startsWith("XT") || model.startsWith("DROID");
    }

    public static boolean needsFocusedStartForVendor() {
        return is(Build.MANUFACTURER, "motorola");
    }

    public static boolean needsDelayedRelease() {
        return is(Build.MANUFACTURER, "samsung");
    }

    public static boolean needsRefocusLoop() {
        return is(Build.MANUFACTURER, "htc");
    }

    // ---- settings screens

    public static boolean isWifiSupported() {
        Context context = App.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    /**
     * The device owner or a profile forbids changing Wi-Fi settings.
     */
    public static boolean isWifiRestricted() {
        Context context = App.getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return um != null && um.getUserRestrictions().getBoolean(UserManager.DISALLOW_CONFIG_WIFI);
    }

    /**
     * No screen answers the airplane mode settings action.
     */
    public static boolean needsMainSettingsPage() {
        Context context = App.getContext();
        return context != null
                && context.getPackageManager().resolveActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"), 0) == null;
    }

    /**
     * Whether the launcher's window runs full screen, as StatusBarHelper last applied it.
     */
    public static boolean isFullScreen() {
        return StatusBarHelper.isFullscreen();
    }
}
