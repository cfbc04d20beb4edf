/*
 * Reacts to connectivity and screen-off broadcasts for a wallpaper preview activity. On
 * connectivity changes it reads Wi-Fi and mobile state and tells the activity which network is in
 * use. When neither is connected, it also clears the activity's pending handler work. Broadcasts
 * are ignored after the activity reports itself destroyed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

public class NetworkReceiver extends BroadcastReceiver {
    final WallpaperOnlinePreviewActivityV3 owner;

    public NetworkReceiver(WallpaperOnlinePreviewActivityV3 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once destroyed is set, the owner's state is left alone.
        if (!owner.destroyed) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo.State wiFiNetwork = null;
                    // getNetworkInfo can return null on devices without that network type, so both
                    // states default to null.
                    if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null){
                        wiFiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    }
                    NetworkInfo.State mobileNetwork =null;
                    if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null){
                        mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    }
                    // Wi-Fi connected reports true, mobile-only connected reports false.
                    if (wiFiNetwork != null && NetworkInfo.State.CONNECTED == wiFiNetwork) {
                        owner.setNetworkState(true);
                    } else if ((wiFiNetwork == null || NetworkInfo.State.CONNECTED != wiFiNetwork) && (mobileNetwork != null && NetworkInfo.State.CONNECTED == mobileNetwork)) {
                        owner.setNetworkState(false);
                    } else if(((wiFiNetwork != null && NetworkInfo.State.CONNECTED != wiFiNetwork) || (mobileNetwork  != null && NetworkInfo.State.CONNECTED != mobileNetwork)) && owner.handler != null){
                        owner.setNetworkState(false);
                        // Dropping every queued callback and message stops pending work that would
                        // need the network.
                        owner.handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen-off is forwarded whatever the network state is.
                owner.onScreenOff();
            }
        }
    }
}
