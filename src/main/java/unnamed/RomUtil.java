package unnamed;

import android.os.Build;

/**
 * What the device's Android and memory allow for drawing: hardware acceleration, hardware layers.
 */
public class RomUtil {

    /** A heap this small or smaller marks a low-memory device. */
    private static final long LOW_MEMORY_HEAP = 64L * 1024 * 1024;

    /** Whether windows can be drawn by the GPU (Android 3.0 and later). */
    public static boolean hasHardwareAcceleration() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Whether views can be drawn into hardware layers (Android 3.0 and later). */
    public static boolean hasLayerSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Whether the launcher's windows are hardware accelerated (on by default from Android 4.0). */
    public static boolean isHardwareAccelerated() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Whether pages may be cached in hardware layers: not on a low-memory device. */
    public static boolean isHardwareLayerEnabled() {
        return hasLayerSupport() && !isLowMemoryDevice();
    }

    /** ColorOS and Flyme size the wallpaper their own way. */
    public static boolean isSpecialRom() {
        return DeviceCapabilities.isSpecialRomA() || DeviceCapabilities.isSpecialRomB();
    }

    /** Whether scrolling may overshoot its end and settle back: not on a low-memory device. */
    public static boolean isOvershootEnabled() {
        return !isLowMemoryDevice();
    }

    public static boolean isLowMemoryDevice() {
        return Runtime.getRuntime().maxMemory() <= LOW_MEMORY_HEAP;
    }

    /**
     * Vendor ROMs (a maker's own system, not a custom build) offer automatic brightness whether
     * or not they list a light sensor to apps, so the sensor list is not asked there.
     */
    public static boolean skipLightSensorCheck() {
        return DeviceCapabilities.isVendorRom();
    }
}
