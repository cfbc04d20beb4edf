/*
 * Static helpers for screen brightness: they read the mode and level from system settings, test
 * for a light sensor, and start BrightnessResolverActivity with the mode and value to apply.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.qihoo360.minilauncher.widget.switcher.resolver.BrightnessResolverActivity;

import java.util.List;

public class BrightnessHelper
{
    public static void showBrightnessDialog(final Context context, int brightnessMode, int brightness) {
        // A negative argument means "use the current setting", so a caller can pass -1 for either
        // value.
        if (brightnessMode < 0) {
            brightnessMode = getBrightnessMode(context);
        }
        if (brightness < 0) {
            brightness = getBrightness(context);
        }
        final Intent intent = new Intent();
        intent.setClass(context, BrightnessResolverActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("mode", brightnessMode);
        intent.putExtra("value", brightness);
        context.startActivity(intent);
    }
    
    public static int getBrightnessMode(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0);
    }
    
    public static int getBrightness(final Context context) {
        // A missing setting yields DisplayKind.midLevel, which DisplayKind.toggle then moves on to
        // highLevel.
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness", DisplayKind.midLevel);
    }
    
    public static boolean hasLightSensor(final Context context) {
        // When RomUtil says to skip the check, a sensor is assumed to be present.
        boolean b = true;
        if (!RomUtil.skipLightSensorCheck()) {
            final SensorManager sensorManager = (SensorManager)context.getSystemService("sensor");
            if (sensorManager != null) {
                // Sensors of type 5 are listed; a null or empty list, or no sensor service at all,
                // gives false.
                final List<Sensor> sensorList = sensorManager.getSensorList(5);
                b = (sensorList != null && !sensorList.isEmpty() && b);
            }
            else {
                b = false;
            }
        }
        return b;
    }
}
