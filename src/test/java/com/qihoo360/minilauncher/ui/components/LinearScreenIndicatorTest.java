package com.qihoo360.minilauncher.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearScreenIndicatorTest {

    private ImageView dot(LinearScreenIndicator indicator, int index) {
        return (ImageView) indicator.getChildAt(index);
    }

    @Test
    public void dotsFollowTheCurrentPage() {
        Context context = RuntimeEnvironment.getApplication();
        LinearScreenIndicator indicator = new LinearScreenIndicator(context);
        indicator.setScreens(3, 0, null);

        assertEquals(3, indicator.getChildCount());
        Object selected = dot(indicator, 0).getDrawable();
        Object unselected = dot(indicator, 1).getDrawable();
        assertNotNull(selected);
        assertNotNull(unselected);

        indicator.setCurrentPage(2);
        assertEquals(selected, dot(indicator, 2).getDrawable());
        assertEquals(unselected, dot(indicator, 0).getDrawable());

        // Out of range: nothing moves.
        indicator.setCurrentPage(5);
        assertEquals(selected, dot(indicator, 2).getDrawable());
    }

    @Test
    public void manyPagesTurnIntoABar() {
        Context context = RuntimeEnvironment.getApplication();
        LinearScreenIndicator indicator = new LinearScreenIndicator(context);
        indicator.setScreens(12, 4, null);

        assertEquals(12, indicator.getChildCount());
        assertNotNull(indicator.getBackground());
        assertNotNull(dot(indicator, 4).getBackground());
        assertNull(dot(indicator, 4).getDrawable());
        assertNull(dot(indicator, 0).getBackground());
        assertNull(dot(indicator, 0).getDrawable());
    }
}
