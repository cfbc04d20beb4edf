package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;

import java.util.List;

/**
 * Starts activities without letting a missing or protected target crash the caller, and finds
 * the activity that handles an intent.
 */
public class ActivityLauncher {
    private static final String TAG = "Launcher.ActivityLauncher";

    /**
     * Returns false, after a short toast, when no activity could be started.
     */
    public static boolean startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return failed(context, intent, e);
        }
    }

    public static boolean startForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return failed(activity, intent, e);
        }
    }

    /**
     * A missing target, a protected one or any other failure: logged, and the user told.
     */
    private static boolean failed(Context context, Intent intent, Exception e) {
        Log.w(TAG, "Failed to start " + intent, e);
        Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The component that would handle an intent built from the given parts; null parts are left
     * out. When the system would ask the user to choose, the first matching activity is taken.
     * Returns null when nothing handles it.
     */
    public static ComponentName resolveComponent(Context context, String packageName, String className,
                                                 String action, String data, String type, String category) {
        Intent intent = new Intent(action);
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        if (category != null) {
            intent.addCategory(category);
        }
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        } else if (packageName != null) {
            intent.setPackage(packageName);
        }
        PackageManager pm = context.getPackageManager();
        try {
            ResolveInfo resolved = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved != null && resolved.activityInfo != null && !isChooser(resolved.activityInfo)) {
                return new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            }
            List<ResolveInfo> candidates = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo candidate : candidates) {
                if (candidate.activityInfo != null && !isChooser(candidate.activityInfo)) {
                    return new ComponentName(candidate.activityInfo.packageName, candidate.activityInfo.name);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to resolve " + intent, e);
        }
        return null;
    }

    /**
     * Among the activities that take intent, preferredName if it is one of them, else the first.
     * Null when none does.
     */
    public static String findActivityClassName(PackageManager pm, Intent intent, String preferredName) {
        List<ResolveInfo> activities;
        try {
            activities = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            return null;
        }
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        for (ResolveInfo info : activities) {
            if (info.activityInfo.name.equals(preferredName)) {
                return preferredName;
            }
        }
        return activities.get(0).activityInfo.name;
    }

    private static boolean isChooser(ActivityInfo info) {
        return "android".equals(info.packageName);
    }
}
