package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.support.about.AboutActivity;

/**
 * Intents that bring a screen back once an upgrade download is done, and the download callback
 * that goes with them.
 */
public class IntentFactory {

    /**
     * An intent for the given screen of this app, reusing the running instance when it is on top.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The callback for downloading the offered version from the about screen; it installs the
     * package when done and hands the intent on to a retry.
     */
    public static DownloadTaskListener buildDownloadExtra(UpdateInfo info, AboutActivity activity, Intent intent) {
        return new UpgradeDownloadCallback(activity, info, activity, intent);
    }
}
