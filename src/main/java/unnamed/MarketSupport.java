package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.qihoo360.minilauncher.App;

/**
 * Whether an app store is there to open market links.
 */
public class MarketSupport {

    public static boolean isAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getContext().getPackageName()));
        return !App.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
