/*
 * Handles a tap in the share picker dialog built by ShareUtils.showShareDialog. The tapped adapter
 * entry either runs its own action or becomes the target app of a send intent. For an app entry it
 * builds the subject and message from resource ids and passes them, with the optional file, to
 * ShareUtils.sendShareIntent.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final AppPickerAdapter adapter;
    final Context context;
    final int titleResId;
    final String text;
    final boolean useGooglePlay;
    final int messageResId;
    final FileProvider shareFile;

    ShareDialogClickListener(AppPickerAdapter adapter, Context context, int titleResId, String text, boolean useGooglePlay, int messageResId, FileProvider shareFile) {
        this.adapter = adapter;
        this.context = context;
        this.titleResId = titleResId;
        this.text = text;
        this.useGooglePlay = useGooglePlay;
        this.messageResId = messageResId;
        this.shareFile = shareFile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Object item = adapter.getItem(which);
        // Entries that are neither of these two types are ignored.
        if (item instanceof ActionListItem) {
            ((ActionListItem) item).perform();
        } else if (item instanceof ActivityItem) {
            ActivityItem activityItem = (ActivityItem) item;
            String title = context.getString(titleResId);
            // With no text given, the message uses either a store page for this package or a
            // download page carrying the channel from AppInfo.
            String desp = text != null ? text : (useGooglePlay ? "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                    : "http://clients.example/clients/latest?pid=" + AppInfo.getChannel(context) + "&channel=90003");
            // The chosen string fills the message resource's format argument.
            String content = context.getString(messageResId, desp);
            ShareUtils.sendShareIntent(context, activityItem.component, title, content, shareFile);
        }
    }
}
