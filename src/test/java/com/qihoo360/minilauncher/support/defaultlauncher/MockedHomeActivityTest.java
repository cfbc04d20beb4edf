package com.qihoo360.minilauncher.support.defaultlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MockedHomeActivityTest {

    @Test
    public void closesAtOnceAndIsDeclaredOffUntilNeeded() throws Exception {
        MockedHomeActivity activity = Robolectric.buildActivity(MockedHomeActivity.class).create().get();
        assertTrue(activity.isFinishing());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(activity, MockedHomeActivity.class),
                PackageManager.MATCH_DISABLED_COMPONENTS);
        assertEquals(false, info.enabled);
        assertEquals("Launcher", activity.getApplicationInfo().loadLabel(pm).toString());
    }
}
