package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTheSpinnerAndMessageInItsOwnLayoutThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.show(activity, "", "Loading", true, false, null);

        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(ViewIds.msg);
        assertEquals("Loading", message.getText().toString());
        ProgressBar progress = (ProgressBar) dialog.findViewById(ViewIds.progress);
        assertTrue(progress.getIndeterminateDrawable() instanceof SpinnerDrawable);

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
