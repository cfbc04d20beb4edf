/*
 * Raw AsyncTask that calls setWifiEnabled with the stored flag on its background thread and
 * returns null; a failing call is swallowed, so the outcome shows only in later Wi-Fi state
 * broadcasts.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiToggleTask extends AsyncTask {
    final WifiSwitcher owner;
    final boolean enabled;
    final WifiManager wifiManager;

    WifiToggleTask(WifiSwitcher wifiSwitcher, boolean isOn, WifiManager wifiManager) {
        super();
        this.owner = wifiSwitcher;
        this.enabled = isOn;
        this.wifiManager = wifiManager;
    }

    protected Void toggleWifi(Void... params) {
        try {
            this.wifiManager.setWifiEnabled(this.enabled);
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] inStart) {
        return this.toggleWifi((Void[]) inStart);
    }
}
