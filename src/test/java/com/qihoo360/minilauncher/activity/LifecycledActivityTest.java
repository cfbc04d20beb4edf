package com.qihoo360.minilauncher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.LifecycleManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycledActivityTest {

    public static class OptedOutActivity extends LifecycledActivity {
        @Override
        protected boolean isLifecycleEnabled() {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Activity> registered() throws Exception {
        Field field = LifecycleManager.class.getDeclaredField("activities");
        field.setAccessible(true);
        return (List<Activity>) field.get(LifecycleManager.getInstance());
    }

    @Test
    public void activityIsTrackedFromCreateToDestroyUnlessItOptsOut() throws Exception {
        ActivityController<LifecycledActivity> controller = Robolectric.buildActivity(LifecycledActivity.class).create();
        assertTrue(registered().contains(controller.get()));
        controller.destroy();
        assertFalse(registered().contains(controller.get()));

        assertFalse(registered().contains(Robolectric.buildActivity(OptedOutActivity.class).create().get()));
    }
}
