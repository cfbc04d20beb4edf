package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class QuickAccessPartsTest {

    @Test
    public void iconsFillTheInnerRingFirstAndMirrorOnTheRight() {
        PopupGeometry.init(100, 200, 6);
        GridPoint[] left = PopupGeometry.getIconPositions(6, true);
        GridPoint[] right = PopupGeometry.getIconPositions(6, false);
        for (int i = 0; i < 6; i++) {
            double expected = i < PopupGeometry.INNER_RING_CAPACITY ? 100 : 200;
            assertEquals(expected, left[i].distanceFromOrigin(), 1.0);
            assertEquals(-left[i].x, right[i].x);
            assertEquals(left[i].y, right[i].y);
        }
        // The first icon sits nearest the top.
        assertTrue(left[0].y > left[3].y);
        // A lone icon sits on the diagonal.
        GridPoint single = PopupGeometry.getIconPositions(1, true)[0];
        assertEquals(single.x, single.y);
    }

    @Test
    public void colorTransitionReachesItsTarget() {
        ColorTransition t = new ColorTransition(0xFFFFFFFF, 0xFFFFFFFF);
        assertTrue(t.finished);
        t.animateTo(0xFF000000, false);
        assertEquals(0xFFFFFFFF, t.getColor(1000, 400));
        int half = t.getColor(1200, 400);
        assertTrue(half != 0xFFFFFFFF && half != 0xFF000000);
        assertEquals(0xFF000000, t.getColor(1400, 400));
        assertTrue(t.finished);
        t.animateTo(0xFF00FF00, true);
        assertEquals(0xFF00FF00, t.getColor(0, 400));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sectorFillsOnlyItsCorner() {
        SectorDrawable d = new SectorDrawable(0, 20, 0xFFFF0000, true, null);
        assertEquals(20, d.getIntrinsicWidth());
        Bitmap bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 20, 20);
        d.draw(new Canvas(bm));
        // Anchored bottom-left: the corner by the origin is filled, the far corner is not.
        assertEquals(0xFFFF0000, bm.getPixel(2, 17));
        assertEquals(0, bm.getPixel(18, 1));

        // A 30 degree slice of a ring anchored bottom-right: next to the horizontal edge only.
        SectorDrawable slice = new SectorDrawable(10, 20, 0xFFFF0000, false, Float.valueOf(30.0f));
        Bitmap bm2 = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        slice.setBounds(0, 0, 20, 20);
        slice.draw(new Canvas(bm2));
        assertEquals(0xFFFF0000, bm2.getPixel(4, 18));
        assertEquals(0, bm2.getPixel(18, 4));
        assertEquals(0, bm2.getPixel(17, 17));
    }

    @Test
    public void clickThrottleLetsOneClickThroughPerInterval() {
        ClickThrottle throttle = new ClickThrottle(null, null);
        assertTrue(throttle.tryClick(10000));
        assertFalse(throttle.tryClick(10100));
        assertTrue(throttle.tryClick(10600));
    }

    @Test
    public void clockRendererWritesHoursMinutesAndDate() {
        View clock = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.clock_widget_view, null);
        ClockRenderer renderer = new ClockRenderer(clock);
        Time time = new Time();
        time.set(0, 7, 21, 16, 11, 2026);
        renderer.setTime(time);
        renderer.refresh();
        String hours = ((TextView) clock.findViewById(R.id.clock_time1)).getText().toString();
        assertTrue(hours.equals("21") || hours.equals("09"));
        assertEquals("07", ((TextView) clock.findViewById(R.id.clock_time2)).getText().toString());
        assertTrue(((TextView) clock.findViewById(R.id.clock_date)).getText().length() > 0);
    }
}
