package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.qihoo360.minilauncher.ScreensTest;
import com.qihoo360.minilauncher.support.defaultlauncher.MockedHomeActivity;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherHelperTest {

    private static Intent homeIntent() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        return home;
    }

    /** What the device answers to the home intent: the home chosen, or the system's chooser ("android"). */
    private static void homeResolvesTo(Application app, String packageName, String className) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = packageName;
        home.activityInfo.name = className;
        home.activityInfo.applicationInfo = new ApplicationInfo();
        home.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(homeIntent(), home);
    }

    /** The settings page's "default launcher" row, tapped while another home (or none) is the default. */
    private static void tapDefaultLauncherRow() {
        ScreensTest.tapRow(Robolectric.buildActivity(WorkspaceSettingsActivity.class).setup().get(),
                "pref_key_quick_default_launcher");
    }

    @Test
    public void withNoHomeChosenAsksForOneAndSwitchesTheStandInOffAgain() {
        Application app = RuntimeEnvironment.getApplication();
        homeResolvesTo(app, "android", "com.android.internal.app.ResolverActivity");
        tapDefaultLauncherRow();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, MockedHomeActivity.class)));
    }

    @Test
    public void withAnotherHomeOpensItsDetailsToClearIt() {
        Application app = RuntimeEnvironment.getApplication();
        homeResolvesTo(app, "com.other.home", "com.other.home.Home");

        tapDefaultLauncherRow();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.other.home", started.getDataString());
    }
}
