/*
 * Click handler for a confirmation dialog: the positive button removes the item's component from
 * the launcher model, and any other button only dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo360.minilauncher.App;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final ShortcutInfoSource item;

    ConfirmClickListener(Context context, ShortcutInfoSource item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK
        if (which == DialogInterface.BUTTON_POSITIVE) {
            App app = (App) context.getApplicationContext();
            // item.getIntent() must not return null here, or this line throws
            // NullPointerException.
            app.getLauncherModel().removeComponent(item.getIntent().getComponent());
        } else {
            dialog.dismiss();
        }
    }
}
