/*
 * Produces blurred, downscaled snapshots of the launcher screen and switches the launcher's blur
 * controller. Whether blur is allowed is decided once per process and cached, and the native blur
 * radius is chosen from the device class at class load. captureBlurredScreen draws the content
 * view at one tenth scale over a cached small wallpaper or the launcher's wallpaper bitmap, then
 * blurs it natively when available or with a software box blur. The blurred flag records whether
 * the last capture drew the cached wallpaper.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.util.imageprocess.ImageProcessNative;

import java.io.File;
import java.lang.ref.SoftReference;

public class WallpaperBlur {
    /**
     * -1 not yet decided, 0 blur disabled, 1 blur enabled.
     */
    private static int blurState;
    /**
     * Used only by the native blur; the software path uses a fixed radius of 2.
     */
    private static int blurRadius;
    private static boolean blurred;
    private static SoftReference<Bitmap> cachedWallpaper;

    static {
        blurState = -1;
        blurRadius = 3;
        // The first matching device class decides: unsupported devices get 2, and a mid-range
        // tablet gets 4 from the mid-range branch, not 5 from the tablet one.
        if (DeviceCapabilities.isSupportedDevice()) {
            if (DeviceCapabilities.isLargeMemoryDevice()) {
                blurRadius = 5;
            } else if (DeviceCapabilities.isMidRangeDevice()) {
                blurRadius = 4;
            } else if (DeviceUtils.isTablet()) {
                blurRadius = 5;
            } else if (DeviceCapabilities.isSmallScreenDevice()) {
                blurRadius = 4;
            } else if (DeviceCapabilities.isLegacyDevice()) {
                blurRadius = 4;
            } else if (DeviceCapabilities.isNewGenDevice()) {
                blurRadius = 5;
            } else {
                blurRadius = 3;
            }
        } else {
            blurRadius = 2;
        }
    }

    private static boolean isBlurEnabled() {
        if (blurState == -1) {
            float density = App.getInstance().getResources().getDisplayMetrics().density;
            // Low density alone does not disable blur; density must also be under 1.5, or the
            // device be blocked.
            if ((DeviceCapabilities.isLowDensityDevice() && density < 1.5f) || isBlockedDevice()) {
                blurState = 0;
                return false;
            }
            blurState = 1;
            return true;
        } else if (blurState == 0) {
            return false;
        } else {
            if (blurState == 1) {
                return true;
            }
            return false;
        }
    }

    private static boolean isBlockedDevice() {
        return DeviceCapabilities.isBlockedRom() || DeviceCapabilities.isLimitedDevice();
    }

    /**
     * When blur is allowed, enabled is applied only for a fast or forced update, a live wallpaper,
     * or a default wallpaper while blurred is false; otherwise the controller is left as it is.
     */
    public static void updateBlur(Launcher launcher, boolean enabled, boolean force, boolean fast) {
        if (!isBlurEnabled()) {
            launcher.getBlurController().setBlurEnabled(false, force);
        } else if (fast || force || WallpaperUtils.hasLiveWallpaper(launcher) || (WallpaperUtils.isUsingDefaultWallpaper() && !blurred)) {
            launcher.getBlurController().setBlurEnabled(enabled, force);
        }
    }

    public static void updateBlurSimple(Launcher launcher, boolean enabled, boolean force, boolean fast) {
        if (!isBlurEnabled()) {
            launcher.getBlurController().setBlurEnabled(false);
        } else if (fast || force || WallpaperUtils.hasLiveWallpaper(launcher) || (WallpaperUtils.isUsingDefaultWallpaper() && !blurred)) {
            launcher.getBlurController().setBlurEnabled(enabled);
        }
    }

    /**
     * Returns null when blur is off, nothing could be captured or anything throws.
     */
    public static Bitmap captureBlurredScreen(Launcher launcher) {
        if (isBlurEnabled()) {
            try {
                SystemClock.currentThreadTimeMillis();
                Bitmap result = captureContent(launcher);
                if (result != null) {
                    Bitmap processed = blurBitmap(result);
                    // The unblurred capture is recycled only when blurring produced a new bitmap.
                    if (processed != result) {
                        BitmapUtils.recycle(result);
                    }
                    return processed;
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }

    /**
     * Native blurring returns the source itself; the software path returns a new bitmap and
     * recycles the source after copying, so either way the unblurred source is gone.
     */
    public static Bitmap blurBitmap(Bitmap source) {
        Bitmap result = null;
        if (!isBlurEnabled()) {
            return null;
        }
        if (source != null) {
            if (ImageProcessNative.available) {
                // The native blur works in place on the given bitmap.
                ImageProcessNative.a(source, blurRadius);
                result = source;
            } else {
                result = blurBitmapSoftware(source);
            }
        }
        return result;
    }

    /**
     * Needs three full-size buffers at once, two int arrays and the output bitmap; each
     * iteration's two transposing passes leave pixels in its original orientation.
     */
    private static Bitmap blurBitmapSoftware(Bitmap source) {
        SystemClock.currentThreadTimeMillis();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[(width * height)];
        int[] temp = new int[(width * height)];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float passes = 2.0f;
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; ((float) i) < passes; i++) {
            boxBlurPass(pixels, temp, width, height, 2.0f);
            // Example for 100×50: the first pass blurs 50 rows of 100 and writes them as 100 rows
            // of 50 into temp, the second blurs those and writes 50 rows of 100 back.
            boxBlurPass(temp, pixels, height, width, 2.0f);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (!(bitmap == source || source.isRecycled())) {
            source.recycle();
        }
        return bitmap;
    }

    private static void drawWallpaperLayer(Launcher launcher, Canvas canvas) {
        // Sets blurred to record whether the cached wallpaper was actually drawn; updateBlur reads
        // it.
        Bitmap wallpaper = loadCachedWallpaper(launcher);
        if (BitmapUtils.isUsable(wallpaper)) {
            WorkspaceRenderer.drawWallpaperPreview(wallpaper, canvas, launcher, DisplayUtils.getPortraitWidth(launcher), DisplayUtils.getLandscapeWidth(launcher), 0, 0, null, 10);
            blurred = true;
            return;
        }
        blurred = false;
    }

    private static void drawLauncherLayer(Launcher launcher, Canvas canvas) {
        Bitmap wallpaper = launcher.mStateHelper.getWallpaperBitmap();
        if (BitmapUtils.isUsable(wallpaper)) {
            WorkspaceRenderer.drawWallpaperPreview(wallpaper, canvas, launcher, DisplayUtils.getPortraitWidth(launcher), DisplayUtils.getLandscapeWidth(launcher), 0, 0, null, 1);
        }
    }

    private static Bitmap captureContent(Launcher launcher) {
        // Only the first child of the content root is drawn; without one there is nothing to
        // capture.
        View contentView = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView == null) {
            return null;
        }
        float scale = 0.1f;
        // Example: portrait and landscape widths of 1080 and 1920 give a 108×192 bitmap; a value
        // under 10 truncates to 0 and returns null.
        int width = (int) (((float) DisplayUtils.getPortraitWidth(launcher)) * 0.1f);
        int height = (int) (((float) DisplayUtils.getLandscapeWidth(launcher)) * 0.1f);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The cached wallpaper is already downscaled, so it is drawn before the canvas is scaled.
        if (WallpaperUtils.isUsingDefaultWallpaper() && !WallpaperUtils.hasLiveWallpaper(launcher)) {
            SystemClock.currentThreadTimeMillis();
            drawWallpaperLayer(launcher, canvas);
        }
        canvas.scale(scale, scale);
        if (!WallpaperUtils.isUsingDefaultWallpaper()) {
            SystemClock.currentThreadTimeMillis();
            drawLauncherLayer(launcher, canvas);
        }
        // The status bar offset is skipped on low-memory devices, for the standard launcher and in
        // full screen.
        int top = (RomUtil.isLowMemoryDevice() || LauncherPrefs.isStandardLauncher()) ? 0 : DisplayUtils.isFullScreen(launcher) ? 0 : DeviceUtils.getStatusBarHeight(launcher);
        if (top != 0) {
            // Applied after scale, so it is in unscaled units: a 72 px offset moves the content
            // down by 7.2 bitmap pixels.
            canvas.translate(0.0f, (float) top);
        }
        contentView.draw(canvas);
        return bitmap;
    }

    // Horizontal box blur whose output is written transposed, so two passes blur both axes.
    private static void boxBlurPass(int[] pixels, int[] temp, int width, int height, float radius) {
        int x;
        int sum_a;
        int sum_r;
        int sum_g;
        int sum_b;
        int i;
        int rm;
        int ta;
        int tr;
        int tg;
        int pixel;
        int widthMinus1 = width - 1;
        int r = (int) radius;
        // Radius 2 gives a five-pixel window. The table holds sum / div for every possible window
        // sum, at most 5 × 255 = 1275, below div × 256, avoiding a division per channel.
        int div = (r + r) + 1;
        int[] aLUT = new int[(div * 256)];
        for (i = 0; i < aLUT.length; i++) {
            aLUT[i] = i / div;
        }
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            sum_b = 0;
            sum_g = 0;
            sum_r = 0;
            sum_a = 0;
            // Edge pixels are repeated: for x = -2 and -1 the clamp reads pixel 0, so the first
            // window is 3 × p0 + p1 + p2.
            for (i = -r; i <= r; i++) {
                pixel = pixels[clamp(i, 0, width - 1) + rowOffset];
                sum_a += (pixel >> 24) & 0xff;
                sum_r += (pixel >> 16) & 0xff;
                sum_g += (pixel >> 8) & 0xff;
                sum_b += pixel & 0xff;
            }
            // Row y's output goes to column y of a height-wide layout, stepping by height per
            // pixel.
            int nextPixelIndex = y;
            x = 0;
            while (x < width) {
                temp[nextPixelIndex] = (((aLUT[sum_a] << 24) | (aLUT[sum_r] << 16)) | (aLUT[sum_g] << 8)) | aLUT[sum_b];
                // Slides the window from x to x + 1 by adding the pixel at x + r + 1 and dropping
                // the one at x - r, each clamped to the row.
                rm = x + r + 1;
                if (rm > widthMinus1) {
                    rm = widthMinus1;
                }
                ta = x - r;
                if (ta < 0) {
                    ta = 0;
                }
                tr = pixels[rm + rowOffset];
                tg = pixels[ta + rowOffset];
                // Alpha is shifted before masking so the top byte yields 0 to 255 rather than a
                // negative int.
                sum_a += ((tr >> 24) & 0xff) - ((tg >> 24) & 0xff);
                sum_r += ((16711680 & tr) - (16711680 & tg)) >> 16;
                sum_g += ((65280 & tr) - (65280 & tg)) >> 8;
                sum_b += (tr & 0xff) - (tg & 0xff);
                x++;
                nextPixelIndex += height;
            }
            rowOffset += width;
        }
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Only the default wallpaper is cached, at one tenth size; when nothing is produced the cached
     * bitmap and file are removed. The original is recycled only when a separate scaled copy
     * exists and the framework reference was cleared; if scaling or that step throws, the
     * full-size original is cached instead.
     */
    public static void cacheWallpaper(Context context) {
        Bitmap wallpaper = null;
        if (WallpaperUtils.isUsingDefaultWallpaper()) {
            try {
                Bitmap original = WallpaperUtils.loadWallpaper(context, true);
                try {
                    wallpaper = BitmapUtils.scaleBitmapUniform(original, 0.1f);
                    boolean hasCache = wallpaper != original;
                    // Drop the framework's reference to the wallpaper so the original can be recycled.
                    Object globals = MathUtils.getFieldValue(null, WallpaperManager.class, "sGlobals");
                    if (!(globals == null || !MathUtils.setFieldValue(globals, globals.getClass(), "mWallpaper", null) || !hasCache)) {
                        BitmapUtils.recycle(original);
                    }
                } catch (Throwable e) {
                    wallpaper = original;
                }
            } catch (Throwable th) {
            }
        }
        if (cachedWallpaper != null) {
            BitmapUtils.recycle((Bitmap) cachedWallpaper.get());
            cachedWallpaper = null;
        }
        if (wallpaper != null) {
            BitmapUtils.saveBitmap(context, wallpaper, "cached_wallpaper.png", Bitmap.CompressFormat.PNG);
            cachedWallpaper = new SoftReference(wallpaper);
            return;
        }
        FileSystemUtils.delete(new File(StorageUtils.getDataDir(), "files/cached_wallpaper.png"));
    }

    /**
     * Prefers the in-memory bitmap, falling back to decoding the file, whose result then becomes
     * the cached reference; a decode that throws yields null.
     */
    private static Bitmap loadCachedWallpaper(Context context) {
        if (cachedWallpaper != null && BitmapUtils.isUsable((Bitmap) cachedWallpaper.get())) {
            return (Bitmap) cachedWallpaper.get();
        }
        File file = new File(StorageUtils.getDataDir(), "files/cached_wallpaper.png");
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                cachedWallpaper = new SoftReference(bitmap);
                return bitmap;
            } catch (Throwable th) {
                return null;
            }
        }
        return null;
    }
}
