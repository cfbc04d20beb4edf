package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

/**
 * The MIME type of a custom shortcut intent (action com.qihoo360.minilauncher.custom_shortcut_action)
 * names what the shortcut does: "#" and a JSON object is a recommended app still to be downloaded
 * (AppShortcutRegistry reads it); any other type names one of the launcher's own shortcuts.
 */
public class IntentUtils {
    static final String ACTION_CUSTOM_SHORTCUT = "com.qihoo360.minilauncher.custom_shortcut_action";

    /** A custom shortcut without a type names nothing and is not kept. */
    public static boolean isTypeValid(String type) {
        return type != null && type.length() > 0;
    }

    /** One of the launcher's own shortcuts, not a recommended app. */
    public static boolean isShortcutType(String type) {
        return isTypeValid(type) && !type.startsWith("#");
    }

    /**
     * Launches a custom shortcut that no registered shortcut serves. An installed activity that
     * takes the action with this type is left to the launcher to start (false); otherwise the
     * shortcut can do nothing and the user is told so (true, nothing more to start).
     */
    public static boolean handle(Launcher launcher, View view, String type, AppShortcutInfo info,
            Handler handler) {
        Intent intent = new Intent(ACTION_CUSTOM_SHORTCUT);
        if (isTypeValid(type)) {
            intent.setType(type);
            if (launcher.getPackageManager().resolveActivity(intent, 0) != null) {
                return false;
            }
        }
        ToastUtils.show(launcher, R.string.activity_not_found);
        return true;
    }
}
