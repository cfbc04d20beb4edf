package com.qihoo360.minilauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppWidgetHostViewTest {

    /** A press held past the long-press time picks the widget up and swallows the click that ends it; a short tap clicks. */
    @Test
    public void longPressSwallowsItsClick() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LauncherAppWidgetHostView view = new LauncherAppWidgetHostView(activity);
        activity.setContentView(view);
        controller.windowFocusChanged(true);
        final int[] counts = new int[2];
        view.setOnLongClickListener(v -> ++counts[0] > 0);
        view.setOnClickListener(v -> counts[1]++);

        long now = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        assertEquals(1, counts[0]);
        assertTrue(view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0)));
        view.performClick();
        assertEquals(0, counts[1]);

        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0)));
        view.performClick();
        assertEquals(1, counts[1]);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        assertEquals(1, counts[0]);
    }
}
