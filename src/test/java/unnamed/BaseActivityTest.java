package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class OpaqueBarActivity extends BaseActivity {
        @Override
        protected boolean isTranslucentStatusBar() {
            return false;
        }
    }

    private static int translucentFlag(BaseActivity activity) {
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    @Test
    public void statusBarIsTranslucentUnlessTheActivityDeclines() {
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                translucentFlag(Robolectric.buildActivity(BaseActivity.class).create().get()));
        assertEquals(0, translucentFlag(Robolectric.buildActivity(OpaqueBarActivity.class).create().get()));
    }
}
