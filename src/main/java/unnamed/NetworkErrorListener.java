package unnamed;

import android.content.DialogInterface;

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
            SettingsLauncher.openWirelessSettings(activity);
        }
    }
}
