/*
 * Presents airplane mode as a two-state switcher: the state is Settings.System.AIRPLANE_MODE_ON
 * read as 1 or 0, shown with on or off icons, and re-read whenever the airplane-mode-changed
 * broadcast arrives. setAirplaneMode writes the setting through a reflective method when one is
 * available and through Settings.System.putInt otherwise, then broadcasts the change and reads it
 * back. If the write throws or does not stick, a settings screen is opened and false is returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.qihoo360.minilauncher.R;

public class AirplaneModeSwitcher extends SwitcherResolver{

    public AirplaneModeSwitcher(Context context) {
        this(context, null);
    }

    public AirplaneModeSwitcher(Context context, SwitcherCallback listener) {
        super(context, listener);
    }

    @Override
    public int getIconForState(boolean state) {
        return state ?
                R.drawable.switcher_air_mode_state_on :
                R.drawable.switcher_air_mode_state_off;
    }

    @Override
    public boolean isOnIconState(int iconRes) {
        return iconRes == R.drawable.switcher_air_mode_state_on;
    }

    /**
     * Returns 1 when the stored setting is nonzero and 0 otherwise. An absent setting also gives
     * 0, because the lookup defaults to 0.
     */
    @Override
    public int getSystemState(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean state = Settings.System.getInt(
                cr,
                Settings.System.AIRPLANE_MODE_ON,
                0
        ) != 0;

        return state ? 1 : 0;
    }

    @Override
    public void setSystemState(Context context, boolean state) {
        setAirplaneMode(state);
    }

    /**
     * Returns true when the setting already matches or was written and reads back as requested,
     * and false after sending the user to a settings screen. Example: with the setting off and
     * shouldOn true, it writes 1, broadcasts state=true, reads 1 back and returns true.
     */
    public boolean setAirplaneMode(boolean shouldOn) {
        boolean curOn = getSystemState(context) == 1;
        if (shouldOn != curOn) {

            // The reflective method is invoked as a static call with a null receiver, passing the
            // resolver, the key and a 0 or 1 value.
            if (SettingsGlobalMethods.putIntMethod != null) {
                try {

                    SettingsGlobalMethods.putIntMethod.invoke(
                            null, context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON,
                            shouldOn ? 1 : 0);
                } catch (Exception e) {
                    // the setting can't be written directly, so open the system settings instead
                    Intent intent = null;

                    // Chooses the settings screen. The device families that DeviceCapabilities
                    // flags get a vendor screen; all others get the airplane-mode screen with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (DeviceCapabilities.isHuaweiBrand()
                            || DeviceCapabilities.isEmuiDevice()
                            || DeviceCapabilities.isHonorBrand()) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                                "com.android.settings.HWSettings");
                    } else {
                        intent = new Intent(
                                "android.settings.AIRPLANE_MODE_SETTINGS")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Without an intentProvider no resolvability check runs. With one, an
                    // unresolvable choice falls back to WirelessSettings and then to the
                    // Settings$WirelessSettingsActivity form, and that last form is used without a
                    // check.
                    if (intentProvider != null) {

                        if (!intentProvider.isResolvable(context, intent)) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings",
                                    "com.android.settings.WirelessSettings");

                            if (!intentProvider.isResolvable(context, intent)) {
                                intent.setClassName(
                                        "com.android.settings",
                                        "com.android.settings.Settings$WirelessSettingsActivity");
                            }
                        }
                    }

                    // This check runs last, so where it holds, the main Settings page replaces
                    // every earlier choice.
                    if (DeviceCapabilities.needsMainSettingsPage()) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                                "com.android.settings.Settings");
                    }

                    // setBusy(false) runs only when the activity starts. A launch failure is
                    // ignored, and the method still returns false.
                    try {
                        context.startActivity(intent);
                        setBusy(false);
                    } catch (Exception e2) {
                    }

                    return false;
                }
            } else {

                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON,
                        shouldOn ? 1 : 0);
            }

            // Posts the airplane-mode-changed broadcast with a boolean state extra. A send failure
            // is only logged and does not skip the read-back below.
            try {
                final Intent intent = new Intent(
                        Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", shouldOn);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Log.e("Launcher.SwitcherResolver", "setAirmode err", e);
            }

            // Checks the write by reading the setting back. A mismatch opens the airplane-mode
            // screen and reports false.
            boolean state = getSystemState(context) == 1;
            if (state != shouldOn) {

                Intent intent = new Intent(
                        "android.settings.AIRPLANE_MODE_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }

                return false;
            }

            return true;

        } else {
            return true;
        }
    }

    /**
     * Ignores the intent's extras, so the state applied always comes from the stored setting.
     */
    @Override
    public void onBroadcast(Context context, Intent intent) {
        applyState(context, getSystemState(context));
    }

    @Override
    public String getStateAction() {
        return Intent.ACTION_AIRPLANE_MODE_CHANGED;
    }
    @Override
    public int getLabelRes() {
        return R.string.switcher_air_mode;
    }
    @Override
    public boolean shouldShowMessage() {
        return !DeviceCapabilities.hidesSwitcherMessages();
    }
    @Override
    public String getId() {
        return "4";
    }
}
