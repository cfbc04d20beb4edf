package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetHostTest {

    @Test
    public void holdingAWidgetLongClicksItEvenWhenItsOwnButtonTakesThePress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().windowFocusChanged(true).get();
        AppWidgetHostView host = new LauncherWidgetHost(activity, 1024).onCreateView(activity, 1, null);
        final int[] counts = new int[2];
        View button = new View(activity);
        button.setOnClickListener(v -> counts[0]++);
        host.addView(button, new FrameLayout.LayoutParams(100, 100));
        host.setOnLongClickListener(v -> {
            counts[1]++;
            return true;
        });
        activity.setContentView(host, new FrameLayout.LayoutParams(100, 100));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        tap(host, ViewConfiguration.getLongPressTimeout() / 2);
        assertEquals(1, counts[0]);
        assertEquals(0, counts[1]);

        tap(host, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("the held press picks the widget up", 1, counts[1]);
        assertEquals("and its button is not clicked", 1, counts[0]);
    }

    private static void tap(View host, long holdMs) {
        long t = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
