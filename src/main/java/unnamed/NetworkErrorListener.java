package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * The "no network" dialog: its positive button opens the system's network settings, the other
 * just closes it.
 */
public class NetworkErrorListener implements DialogInterface.OnClickListener {
    final ThemeOnlinePreviewActivity activity;

    public NetworkErrorListener(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } catch (Exception e) {
                // no settings screen to open
            }
        }
    }
}
