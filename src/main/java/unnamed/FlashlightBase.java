package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One way of lighting the camera LED. create() picks the first way this device supports; the
 * switcher then attaches its overlay view, turns the light on, and releases it to turn it off.
 */
public abstract class FlashlightBase {
    private View overlay;

    /**
     * The sysfs LED node, then the hidden flashlight service, then the camera's flash. Null when
     * none works, so the switcher lights a white screen instead.
     */
    public static FlashlightBase create(Context context) {
        FlashlightBase[] candidates = {
                new HtcLedLightSwitcher(context),
                new ReflectiveFlashlight(context),
                new CameraFlashSwitcher(context),
        };
        for (FlashlightBase light : candidates) {
            try {
                if (light.isSupported() && light.isAvailable() && light.initialize()) {
                    return light;
                }
            } catch (Exception e) {
                // this way is not available on the device; the next one is tried
            }
        }
        return null;
    }

    /** Whether this kind of light exists on the device at all; each way that can tell says so. */
    public boolean isSupported() {
        return true;
    }

    /** Whether the light answers now; ways that can probe it do so. */
    public boolean isAvailable() {
        return true;
    }

    /** Prepares the light; ways with nothing to prepare are ready. */
    public boolean initialize() {
        return true;
    }

    public abstract void turnOn();

    public abstract void turnOff();

    /** Turns the light off and lets go of what it holds. */
    public void release() {
        turnOff();
        overlay = null;
    }

    /** Whether the light needs the camera (and so keeps other apps from it while lit). */
    public boolean usesCamera() {
        return false;
    }

    /**
     * The switcher's overlay window view; a light is attached to it each time it is opened to be
     * lit.
     */
    public void attachView(View view) {
        overlay = view;
    }

    /** On from being opened for lighting until released. */
    public boolean isOn() {
        return overlay != null;
    }
}
