package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.io.File;

/**
 * The share dialog for content given as a ShareContentProvider: the apps that take a share (see
 * ShareUtils) plus moreSources' entries; the picked app is sent the provider's title, text and
 * link, and the FileProvider's file when there is one.
 */
public class ShareDialogHelper {

    /**
     * link is sent when the provider gives none; with neither and no text, useGooglePlay sends the
     * app's store page instead.
     */
    public static void show(Activity activity, int titleResId, final ShareContentProvider content, final String link,
            final FileProvider fileProvider, final boolean useGooglePlay, ActionSource... moreSources) {
        final Context context = activity;
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(titleResId));
        final AppPickerAdapter adapter = new AppPickerAdapter(context, Intent.ACTION_SEND,
                fileProvider == null ? "text/plain" : "image/*", moreSources);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object item = adapter.getItem(which);
                if (item instanceof ActionListItem) {
                    ((ActionListItem) item).perform();
                } else if (item instanceof ActivityItem) {
                    ActivityItem target = (ActivityItem) item;
                    String method = target.component.getPackageName();
                    File file = fileProvider == null ? null : fileProvider.getFile();
                    String text = content.getText(context, method, file != null);
                    String url = content.getLink(context);
                    if (url == null) {
                        url = link;
                    }
                    if (url == null && text == null && useGooglePlay) {
                        url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    }
                    String message = text == null ? url : (url == null ? text : text + " " + url);
                    ShareUtils.sendShareIntent(context, target.component, content.getTitle(context, method),
                            message, fileProvider);
                }
            }
        });
        try {
            builder.create().show();
        } catch (Throwable e) {
            Log.e("Launcher.ShareDialogHelper", "Show dialog failed and safe ignored.", e);
        }
    }
}
