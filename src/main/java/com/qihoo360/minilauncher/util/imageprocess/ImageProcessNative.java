package com.qihoo360.minilauncher.util.imageprocess;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in place (written in Java; there is no native library).
 */
public class ImageProcessNative {

    /** The in-place blur can always run. */
    public static boolean available = true;

    /**
     * Box-blurs the (mutable) bitmap in place: rows, then columns, each pixel averaged with its
     * neighbours up to radius away (edges repeat). Twice over, which comes close to a Gaussian.
     * Nothing happens for a radius below 1.
     */
    public static void a(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, temp, width, height, radius);
            blur(temp, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs each row of in (w by h) and writes it transposed into out (h by w).
     */
    private static void blur(int[] in, int[] out, int w, int h, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + clamp(i, w)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int cOut = in[row + clamp(x - radius, w)];
                int cIn = in[row + clamp(x + radius + 1, w)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
