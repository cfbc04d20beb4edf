package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    public void screenSidesComeFromTheRealDisplaySize() {
        // The real size (with the system bars) differs from the app area the display reports.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(720);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(1280);
        DisplayUtils.reset();
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(720, DisplayUtils.getPortraitWidth(context));
        assertEquals(1280, DisplayUtils.getLandscapeWidth(context));
    }
}
