/*
 * Wi-Fi switch built on SwitcherResolver: reads WifiManager's state, maps it to the base class
 * codes, and enables or disables Wi-Fi in a WifiToggleTask off the main thread.
 * WIFI_STATE_CHANGED_ACTION broadcasts feed applyState through the same mapping.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.qihoo360.minilauncher.R;

public class WifiSwitcher extends SwitcherResolver {
    public WifiSwitcher(Context context) {
        this(context, null);
    }

    public WifiSwitcher(Context context, SwitcherCallback listener) {
        super(context, listener);
    }

    @Override
    public int getIconForState(boolean isOn) {
        return isOn ? R.drawable.switcher_wifi_state_on : R.drawable.switcher_wifi_state_off;
    }

    @Override
    public boolean isOnIconState(int resId) {
        return resId == R.drawable.switcher_wifi_state_on;
    }

    @Override
    public int getSystemState(Context context) {
        // 4 stays when there is no WifiManager or reading the state throws; resolveState then
        // reports unknown.
        int switchState = 4;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                switchState = WifiSwitcher.toWifiSwitchState(wifiManager.getWifiState());
            } catch (Throwable e) {
            }
        }
        return switchState;
    }

    @Override
    public int getLabelRes() {
        return R.string.switcher_wifi;
    }

    @Override
    public void setSystemState(Context context, boolean isOn) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("Launcher.SwitcherResolver", "No wifi manager found");
        } else {
            // setWifiEnabled runs on a background thread; its effect is seen only through the
            // state broadcast.
            new WifiToggleTask(this, isOn, wifiManager).execute(new Void[0]);
        }
    }

    private static int toWifiSwitchState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                return 0;
            case WifiManager.WIFI_STATE_ENABLED:
                return 1;
            case WifiManager.WIFI_STATE_DISABLING:
                // Disabling maps to 3 and enabling to 2, matching applyState's codes for switching
                // while on and switching while off.
                return 3;
            case WifiManager.WIFI_STATE_ENABLING:
                return 2;
            default:
                break;
        }
        return 4;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (getStateAction().equals(intent.getAction())) {
            // A missing extra gives -1, which maps to 4 and leaves applyState's busy and user
            // state unchanged.
            applyState(context, toWifiSwitchState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)));
        }
    }

    @Override
    public String getStateAction() {
        return WifiManager.WIFI_STATE_CHANGED_ACTION;
    }

    @Override
    public String getId() {
        return "2";
    }
}
