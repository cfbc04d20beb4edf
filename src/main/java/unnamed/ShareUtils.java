/*
 * Shows an app picker dialog for sending text or an image and, when an app is picked, fires a send
 * intent aimed straight at that app. showShareDialog builds the adapter with a MIME type chosen by
 * whether a FileProvider is given. It hands everything to ShareDialogClickListener, which calls
 * sendShareIntent. Failures to show the dialog or to start the activity are logged and swallowed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareUtils {

    //share priority by package name
    static Map<String, Integer> sharePriorities = new HashMap<String, Integer>();

    static {
        // Nine package names get distinct ranks from 9 down to 1; a lookup for any other package
        // returns null.
        sharePriorities.put("com.tencent.mm", 9);//wechat
        sharePriorities.put("com.qzone", 8);//qzone
        sharePriorities.put("com.sina.weibo", 7);//sina weibo
        sharePriorities.put("com.ucmobile", 6);//uc
        sharePriorities.put("com.android.mms", 5);//sms
        sharePriorities.put("com.android.bluetooth", 4);
        sharePriorities.put("com.mediatek.bluetooth", 3);
        sharePriorities.put("com.android.email", 2);
        sharePriorities.put("com.mt.mtxx.mtxx", 1);
    }

    public static void showShareDialog(Context context, int titleResId, int titleContentResId, int contentResId, String desp, FileProvider fileProvider, boolean useGooglePlay, ActionSource... moreSources) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(titleResId));
        AppPickerAdapter mAdapter = new AppPickerAdapter(context, Intent.ACTION_SEND, fileProvider == null ? "text/plain" : "image/*", moreSources);
        // Note the order: titleContentResId becomes the listener's subject id and contentResId its
        // message id, because the listener's constructor takes text and useGooglePlay between
        // them.
        builder.setAdapter(mAdapter, new ShareDialogClickListener(mAdapter, context, titleContentResId, desp, useGooglePlay, contentResId, fileProvider));
        try {
            builder.create().show();
        } catch (Throwable e) {
            Log.e("Launcher.ShareUtils", "Show dialog failed and safe ignored.", e);
        }
    }

    static void sendShareIntent(Context context, ComponentName componentName, String title, String content, FileProvider fileProvider) {
        // The provider's file is fetched once, when the target app is picked.
        File file = fileProvider == null ? null : fileProvider.getFile();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addFlags(50331648);
        sendIntent.setComponent(componentName);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The content is copied under three more keys besides EXTRA_TEXT, so a receiver reading
        // any of these keys gets the same text.
        sendIntent.putExtra("sms_body", content);
        sendIntent.putExtra("desc", content);
        sendIntent.putExtra("Kdescription", content);
        if (file != null) {
            // Uri.fromFile gives a file: scheme URI to the raw path.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            if (componentName.getPackageName().contains("mail")) {
                sendIntent.setType("application/octet-stream");
            } else if (componentName.getPackageName().contains("kaixin") || componentName.getPackageName().contains("com.qihoo360.contacts")) {
                sendIntent.setType("text/plain");
            } else {
                sendIntent.setType("image/*");
            }
        } else {
            sendIntent.setType("text/plain");
        }
        try {
            // Start failures, such as a missing target activity, are only logged, so the caller
            // never sees them.
            context.startActivity(sendIntent);
        } catch (Throwable e) {
            Log.e("Launcher.ShareUtils", "start activity failed and safe ignored.", e);
        }
    }

}
