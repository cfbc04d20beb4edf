package com.qihoo360.minilauncher.support.wizard;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qihoo360.minilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GettingStartTest {

    /** Once drawn, the welcome fades its start button in and enables it; a tap then closes the welcome. */
    @Test
    public void startButtonWorksOnceFadedIn() {
        GettingStart activity = Robolectric.buildActivity(GettingStart.class).setup().get();
        View root = activity.findViewById(R.id.root);
        View button = activity.findViewById(R.id.getting_start_btn);

        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !button.isEnabled(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        assertTrue(button.isEnabled());

        button.performClick();
        assertTrue(activity.isFinishing());
    }
}
