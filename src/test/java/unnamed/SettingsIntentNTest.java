package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsIntentNTest {
    @Test
    public void fallsBackPastScreensTheDeviceLacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.android.settings.Settings",
                new SettingsIntentN(app).createIntent(app).getComponent().getClassName());
        ComponentName dataUsage = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dataUsage);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dataUsage, new IntentFilter(Intent.ACTION_VIEW));
        assertEquals(dataUsage, new SettingsIntentN(app).createIntent(app).getComponent());
    }
}
