package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.qihoo360.minilauncher.Launcher;

/**
 * Listens, while the launcher lives, for the launcher's own request to put away what it shows
 * above the desktop (sent when the default home is set and when the settings come to the front).
 */
public class BroadcastHelper {
    static final String ACTION_FORCE_HIDE = "com.qihoo360.minilauncher.action.FORCE_HIDE";

    private Launcher launcher;
    private BroadcastReceiver receiver;

    public void register(Launcher launcher) {
        if (receiver != null) {
            return;
        }
        this.launcher = launcher;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_FORCE_HIDE.equals(intent.getAction())) {
                    BroadcastHelper.this.launcher.hideOverlay(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_FORCE_HIDE);
        if (Build.VERSION.SDK_INT >= 33) {
            launcher.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            launcher.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver == null) {
            return;
        }
        try {
            launcher.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
        receiver = null;
        launcher = null;
    }
}
