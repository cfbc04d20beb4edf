package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qihoo360.minilauncher.R;

import java.lang.reflect.Method;

/**
 * Mobile data (APN) switcher. The state is read from TelephonyManager, or from the global
 * mobile_data setting when that call is refused; without a SIM card it reports 4.
 */
public class SettingsKindN extends SwitcherResolver {
    public SettingsKindN(Context context) {
        this(context, null);
    }

    public SettingsKindN(Context context, SwitcherCallback listener) {
        super(context, listener);
    }

    @Override
    public String getId() {
        return "3";
    }

    @Override
    public int getIconForState(boolean isOn) {
        return isOn ? R.drawable.switcher_apn_state_on : R.drawable.switcher_apn_state_off;
    }

    @Override
    public boolean isOnIconState(int resId) {
        return resId == R.drawable.switcher_apn_state_on;
    }

    private static boolean hasSimCard(TelephonyManager telephonyManager) {
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public int getSystemState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!hasSimCard(telephonyManager)) {
            return 4;
        }
        boolean enabled;
        try {
            enabled = telephonyManager.isDataEnabled();
        } catch (SecurityException e) {
            enabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        }
        return enabled ? 1 : 0;
    }

    /**
     * Without a SIM card only a toast is shown. When the system refuses the change, the mobile
     * network settings are opened instead.
     */
    @Override
    public void setSystemState(Context context, boolean isOn) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!hasSimCard(telephonyManager)) {
            setBusy(false);
            ToastUtils.showToast(context, R.string.switcher_sim_card_absent);
            return;
        }
        try {
            Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
            method.invoke(telephonyManager, isOn);
        } catch (Exception e) {
            setBusy(false);
            launchActivity(context);
            return;
        }
        applyState(context, getSystemState(context));
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // The state is re-read from the system, not taken from the intent.
        applyState(context, getSystemState(context));
    }

    @Override
    public String getStateAction() {
        return "android.intent.action.ANY_DATA_STATE";
    }

    @Override
    public int getLabelRes() {
        return R.string.switcher_apn;
    }
}
