/*
 * Brightness switch that steps through three fixed levels instead of an on/off state. The levels
 * are computed once at class load from power constants read by reflection. toggle picks the next
 * level and mode from the current settings and hands them to BrightnessHelper's dialog, and
 * resolveIconLevel picks one of four icons using the same thresholds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.qihoo360.minilauncher.R;

public class DisplayKind extends SwitcherResolver {
    /**
     * If both reflection lookups fail the dim value reads as 0, giving lowLevel 10, highLevel 0
     * and midLevel 1.
     */
    public static final int lowLevel = readPowerConstant("BRIGHTNESS_DIM") + 10;
    public static final int highLevel = readPowerConstant("BRIGHTNESS_ON");
    /**
     * midLevel is the dim value plus half the gap to highLevel, plus one; dim 40 and on 200 give
     * lowLevel 50, midLevel 121 and highLevel 200. It must stay below highLevel in the source,
     * because static fields are initialised in textual order.
     */
    static final int midLevel = readPowerConstant("BRIGHTNESS_DIM") + ((highLevel - readPowerConstant("BRIGHTNESS_DIM")) / 2) + 1;

    // Reads a hidden brightness constant by reflection, trying android.os.Power first, then PowerManager.
    private static int readPowerConstant(String name) {
        try {
            Object value = MathUtils.getFieldValue(null, Class.forName("android.os.Power"), name);
            if (value != null) {
                // A field that exists but is not an Integer throws ClassCastException here, and
                // the catch moves on to the next class.
                return (Integer) value;
            }
        } catch (Throwable th) {
        }
        try {
            Object value = MathUtils.getFieldValue(null, Class.forName("android.os.PowerManager"), name);
            if (value != null) {
                return (Integer) value;
            }
        } catch (Throwable th2) {
        }
        return 0;
    }

    public DisplayKind(Context context) {
        this(context, null);
    }

    public DisplayKind(Context context, SwitcherCallback switcherCallback) {
        super(context, switcherCallback);
    }

    @Override
    public int getLabelRes() {
        return R.string.switcher_brightness;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    // With a light sensor the cycle is auto -> low -> mid -> high -> auto; without one low -> mid -> high -> low.
    @Override
    public void toggle(Context context) {
        // mode starts at 0, so every branch that does not set it asks for manual mode.
        int mode = 0;
        int brightness = BrightnessHelper.getBrightness(context);
        int brightnessMode = BrightnessHelper.getBrightnessMode(context);
        int level;
        // With levels 50, 121 and 200, a manual brightness of 100 becomes 200, and a brightness of
        // 200 becomes 50 in auto mode.
        if (BrightnessHelper.hasLightSensor(context)) {
            if (brightnessMode == 1) {
                level = lowLevel;
            } else if (brightness <= lowLevel) {
                level = midLevel;
                mode = brightnessMode;
            } else if (brightness <= midLevel) {
                level = highLevel;
                mode = brightnessMode;
            } else {
                level = lowLevel;
                mode = 1;
            }
        } else if (brightness <= lowLevel) {
            level = midLevel;
        } else if (brightness <= midLevel) {
            level = highLevel;
        } else {
            level = lowLevel;
        }
        BrightnessHelper.showBrightnessDialog(this.context, mode, level);
    }

    @Override
    public int getSystemState(Context context) {
        return 0;
    }

    @Override
    public int resolveIconLevel(Context context) {
        if (BrightnessHelper.getBrightnessMode(context) == 1) {
            return R.drawable.switcher_brightness_auto;
        }
        // Unlike getBrightness, a missing setting reads as 0 here, which shows the lowest icon.
        int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0);
        if (brightness <= lowLevel) {
            return R.drawable.switcher_brightness_off;
        }
        if (brightness <= midLevel) {
            return R.drawable.switcher_brightness_mid;
        }
        return R.drawable.switcher_brightness_on;
    }

    @Override
    public int getIconForState(boolean isOn) {
        return 0;
    }

    @Override
    public boolean isOnIconState(int iconRes) {
        // The auto icon also counts as on.
        return iconRes != R.drawable.switcher_brightness_off;
    }

    @Override
    public String getStateAction() {
        return "net.qihoo.brightness";
    }

    @Override
    public void setSystemState(Context context, boolean isOn) {
    }

    @Override
    public String getId() {
        return "5";
    }
}
