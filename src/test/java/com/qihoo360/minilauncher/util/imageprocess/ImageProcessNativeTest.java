package com.qihoo360.minilauncher.util.imageprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessNativeTest {

    /** A lone white pixel spreads to its neighbours in place; far pixels and the alpha stay. */
    @Test
    public void blurSpreadsInPlace() {
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(4, 4, Color.WHITE);

        ImageProcessNative.a(bitmap, 1);

        int centre = Color.red(bitmap.getPixel(4, 4));
        int near = Color.red(bitmap.getPixel(5, 5));
        assertTrue(centre < 255 && near > 0 && near <= centre);
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        assertEquals(255, Color.alpha(bitmap.getPixel(5, 5)));
    }
}
