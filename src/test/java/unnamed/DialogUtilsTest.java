package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void alertShowsTitleAndMessageAndCallsBackThePressedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] pressed = { 0 };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pressed[0] = which;
            }
        };
        DialogUtils.showConfirmDialog(activity, "Delete", "Remove this theme?", "OK", listener, "Cancel", listener);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(ViewIds.alertTitle)).getText().toString());
        assertEquals("Remove this theme?", ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.button3).getVisibility());

        dialog.findViewById(ViewIds.button2).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, pressed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceListShowsTheCheckedItemAndStaysOpenOnAPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = { -1 };
        LauncherAlertDialog dialog = new DialogBuilder(activity).setTitle("Effect")
                .setSingleChoiceItems(new CharSequence[] { "None", "Cube", "Wave" }, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = which;
                    }
                }).show();

        ListView list = (ListView) dialog.findViewById(ViewIds.select_dialog_listview);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(2);
        assertEquals(2, picked[0]);
        assertEquals(2, list.getCheckedItemPosition());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loadingDialogIsDismissedEvenWhileItsActivityFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = DialogUtils.showLoadingDialog(activity, "Applying", true, false);
        assertTrue(dialog.isShowing());

        activity.finish();
        DialogUtils.dismiss(dialog, activity);
        assertFalse(dialog.isShowing());
        DialogUtils.dismiss(null, activity);
    }
}
