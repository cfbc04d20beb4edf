/*
 * Switches an LED by writing ASCII '1' for on or '0' for off to a sysfs brightness file, without
 * using the camera.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HtcLedLightSwitcher extends FlashlightBase {

    public HtcLedLightSwitcher(Context context) {
    }

    @Override
    public boolean isAvailable() {
        // Availability needs the file to yield at least one byte and then accept a write; the
        // probe write turns the light off, and any exception yields false.
        boolean result = false;
        try {
            int r;
            try (FileInputStream in = new FileInputStream("/sys/class/leds/spotlight/brightness")) {
                r = in.read();
            }
            if (r == -1) {
                Log.d("launcher.switcher.light", "LedLightHtc isAvailable false result == -1");
                result = false;
            } else {
                result = setFlashlight(false);
            }
        } catch (Exception e) {
            Log.d("launcher.switcher.light", "LedLightHtc isAvailable false");
        }
        return result;
    }

    @Override
    public void turnOff() {
        setFlashlight(false);
    }

    @Override
    public void turnOn() {
        setFlashlight(true);
    }

    @Override
    public boolean usesCamera() {
        return false;
    }

    public boolean setFlashlight(boolean state) {
        boolean result = true;
        try (FileOutputStream out = new FileOutputStream("/sys/class/leds/spotlight/brightness")) {
            // Writes '1' or '0' followed by a newline; when opening or writing fails, the error is
            // logged and false is returned.
            out.write(new byte[]{(byte) (state ? 49 : 48), '\n'});
            out.close();
            return result;
        } catch (Exception e) {
            Log.d("launcher.switcher.light", new StringBuilder().append("LedLightHtc setFlashlightEnabled ").append(state).append(" failed").toString(), e);
            return false;
        }
    }


}
