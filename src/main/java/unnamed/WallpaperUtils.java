/*
 * Static helpers around the system WallpaperManager: loading the current wallpaper as a bitmap
 * with fallbacks and optional resizing, copying it to a file, applying a new wallpaper while
 * notifying WallpaperMonitorService, and decoding images scaled to the desired wallpaper size. A
 * stored type preference, "0" for double width and "1" for single screen, drives the dimensions
 * suggested to the manager, and syncWallpaperType keeps it in step with them. The begin, end and
 * dimension-change calls share refCount, dirty and deferred under the lock object, which also
 * rate-limits dimension changes. All methods use one lazily cached manager.
 */
package unnamed;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.themes.wallpaper.manager.WallpaperMonitorService;
import com.qihoo360.minilauncher.ui.wallpaper.MockStub;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperUtils {
    /**
     * Scratch file that saveWallpaperTo copies into before moving it to the target; its finally
     * block deletes it whenever it still exists.
     */
    public static final String tempPath = DefaultWallpaper.WALLPAPER_PATH + ".tmp";
    /**
     * Created on the first getWallpaperManager call and reused afterwards, so the Context passed
     * to later calls is ignored.
     */
    private static WallpaperManager wallpaperManager;
    private static boolean dirty;
    private static boolean deferred;
    /**
     * Serves both as the monitor guarding refCount, dirty and deferred and as the limiter for
     * onDimensionsChanged, which drops a different dimension type arriving within 1000 ms of the
     * last accepted one.
     */
    private static final RateLimiter lock = new RateLimiter(1000);
    /**
     * Counts changes begun and not yet ended; decrements never take it below zero, and dirty is
     * cleared when it reaches zero.
     */
    private static int refCount = 0;
    private static boolean useDefaultWallpaper;
    /**
     * Null until first read by isAutoWallpaperCached; saveWallpaperType does not refresh it, only
     * setAutoWallpaperCached does.
     */
    private static Boolean cachedAutoWallpaper;

    public static boolean isAutoWallpaperCached(Context context) {
        if (cachedAutoWallpaper == null) {
            cachedAutoWallpaper = isAutoWallpaper(context);
        }
        return cachedAutoWallpaper;
    }

    public static void setAutoWallpaperCached(boolean auto) {
        cachedAutoWallpaper = auto;
    }

    public static WallpaperManager getWallpaperManager(Context context) {
        if (wallpaperManager == null) {
            // The application context is preferred so that the cached static manager is not tied
            // to the caller's context; App.getContext covers a null context or one without an
            // application context.
            Context appContext = context == null ? null : context.getApplicationContext();
            if (appContext == null) {
                appContext = App.getContext();
            }
            wallpaperManager = WallpaperManager.getInstance(appContext);
            // Fallback for a null getInstance result, asking the same context for the wallpaper
            // system service.
            if (wallpaperManager == null) {
                wallpaperManager = (WallpaperManager) appContext.getSystemService(Context.WALLPAPER_SERVICE);
            }
        }
        return wallpaperManager;
    }

    public static boolean hasLiveWallpaper(Context context) {
        // getWallpaperInfo is non-null only while a live wallpaper is set.
        return getWallpaperManager(context).getWallpaperInfo() != null;
    }

    public static boolean isUsingWallpaper(Context context) {
        // True with a live wallpaper, or when the loop-home-screen preference is off.
        return getWallpaperManager(context).getWallpaperInfo() != null || !LauncherPrefs.isLoopHomeScreen(context);
    }

    public static boolean isUsingDefaultWallpaper() {
        return useDefaultWallpaper;
    }

    public static void refreshDefaultState(Context context) {
        // A snapshot; isUsingDefaultWallpaper returns this value until the next refresh.
        useDefaultWallpaper = isUsingWallpaper(context);
    }

    public static void applyDesiredSize(Context context, boolean singleScreen) {
        WallpaperManager wpm = getWallpaperManager(context);
        int[] screenSize = DisplayUtils.getScreenSize(context);

        // Notifies the monitor when the requested mode differs from the one the current desired
        // size implies. For example, a desired width of twice the screen gives "0", so
        // isSizeMatched is false and a singleScreen of true makes the XOR true. A "-1" type also
        // makes isSizeMatched false.
        if (isSizeMatched(context) ^ singleScreen) {
            notifyMonitorChange(context, false);
        }
        // Single screen asks for exactly the screen size; otherwise the width doubles, so
        // 1080x1920 becomes 2160x1920.
        if (singleScreen) {
            wpm.suggestDesiredDimensions(screenSize[0], screenSize[1]);
        } else {
            wpm.suggestDesiredDimensions(2 * screenSize[0], screenSize[1]);
        }
    }

    public static int[] getDesiredSize(Context context) {
        WallpaperManager wpm = getWallpaperManager(context);
        return new int[]{wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight()};
    }

    /**
     * Returns the same sizes applyDesiredSize would suggest, without touching the manager.
     */
    public static int[] computeSize(Context context, boolean singleScreen) {
        int[] screenSize = DisplayUtils.getScreenSize(context);
        if (singleScreen) {
            return new int[]{screenSize[0], screenSize[1]};
        } else {
            return new int[]{2 * screenSize[0], screenSize[1]};
        }
    }

    /**
     * Reads the system wallpaper file directly from the wallpaper service, which fills outParams
     * with width and height hints. Returns null when no descriptor comes back or a RemoteException
     * occurs.
     */
    public static Bitmap loadSystemWallpaper(Context context, WallpaperManager wpm) {
        try {
            Bundle outParams = new Bundle();
            ParcelFileDescriptor fd = wpm.getIWallpaperManager().getWallpaper(context.getOpPackageName(), new MockStub(), WallpaperManager.FLAG_SYSTEM, outParams, android.os.UserHandle.myUserId());
            if (fd != null) {
                int width = outParams.getInt("width", 0);
                int height = outParams.getInt("height", 0);
                // With valid hints the image is decoded with low-memory options and fitted to the
                // hinted size. Otherwise it is decoded as is and tagged with the device density so
                // that drawing does not rescale it.
                if (width > 0 && height > 0) {
                    Bitmap bm;
                    Options options = BitmapUtils.applyLowMemoryOptions(null);
                    try {
                        bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                    } finally {
                        try {
                            fd.close();
                        } catch (IOException e1) {
                        }
                    }

                    return BitmapUtils.fitBitmap(context, bm, width, height);
                }

                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, null);
                } finally {
                    try {
                        fd.close();
                    } catch (IOException e1) {
                    }
                }

                if (bm != null) {
                    bm.setDensity(DisplayMetrics.DENSITY_DEVICE);
                }

                return bm;
            }

        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * Decodes the framework resource behind the fixed id, using the service's width and height
     * hints for the default display the same way loadSystemWallpaper uses its hints. Returns null
     * on RemoteException.
     */
    public static Bitmap loadDefaultWallpaper(Context context, WallpaperManager wpm) {
        InputStream is = null;
        try {
            // framework default wallpaper resource
            is = context.getResources().openRawResource(17302046);
            IWallpaperManager globalService = wpm.getIWallpaperManager();
            if (is != null) {
                int width = globalService.getWidthHint(android.view.Display.DEFAULT_DISPLAY);
                int height = globalService.getHeightHint(android.view.Display.DEFAULT_DISPLAY);
                Bitmap bm;
                if (width > 0 && height > 0) {
                    Options options = BitmapUtils.applyLowMemoryOptions(null);
                    bm = BitmapFactory.decodeStream(is, null, options);

                    try {
                        is.close();
                    } catch (IOException e1) {
                    }

                    // If fitting runs out of memory, the unfitted decode is returned instead.
                    try {
                        return BitmapUtils.fitBitmap(context, bm, width, height);
                    } catch (OutOfMemoryError e) {
                        Log.w("Launcher.WallpaperUtils", "Can't generate default bitmap", e);
                        return bm;
                    }
                }

                bm = BitmapFactory.decodeStream(is, null, null);

                try {
                    is.close();
                } catch (IOException e1) {
                }

                if (bm != null) {
                    bm.setDensity(DisplayMetrics.DENSITY_DEVICE);
                }

                return bm;
            }

        } catch (RemoteException e) {
        } finally {
            // Closing here also covers exceptions raised before the explicit closes.
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Tries WallpaperManager.getDrawable first, then loadSystemWallpaper, then
     * loadDefaultWallpaper, stopping at the first non-null bitmap. With resize set, it may convert
     * or rescale that bitmap and return the new one.
     */
    public static Bitmap loadWallpaper(Context context, boolean resize) {
        WallpaperManager wpm = getWallpaperManager(context);
        Drawable drawable = null;
        Bitmap bitmap = null;

        try {
            drawable = wpm.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (OutOfMemoryError e) {
            // After MathUtils.releaseMemory the drawable is fetched once more; a second
            // out-of-memory leaves bitmap null so the fallbacks run.
            MathUtils.releaseMemory();

            try {
                drawable = wpm.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (OutOfMemoryError e1) {
                bitmap = null;
            }
        } catch (Throwable t) {
            Log.e("Launcher.WallpaperUtils", "Failed to load the wallpaper by system.", t);
            bitmap = null;
        }

        // A drawable that is not a BitmapDrawable leaves bitmap null here just like a failure
        // does.
        if (bitmap == null) {
            try {
                bitmap = loadSystemWallpaper(context, wpm);
                if (bitmap == null) {
                    bitmap = loadDefaultWallpaper(context, wpm);
                }
            } catch (Throwable t) {
                Log.e("Launcher.WallpaperUtils", "Failed to load the wallpaper by custom.", t);
            }
        }

        Bitmap result = bitmap;
        if (resize && bitmap != null) {
            // ARGB_8888 is the target only when the maximum screen count preference is 1;
            // otherwise the target is RGB_565.
            boolean argb8888 = LauncherPrefs.getMaxScreenCount(context) == 1;
            int screenHeight = DisplayUtils.getScreenHeight(context);
            int screenWidth = DisplayUtils.getScreenWidth(context);

            Bitmap resized;
            if (screenWidth < screenHeight) {
                // A height within 90 to 110 percent of the screen height counts as already sized,
                // for example 1728 to 2112 for a 1920 screen. Then only a config mismatch makes a
                // same-size copy, and a matching bitmap leaves resized null.
                if ((float) bitmap.getHeight() >= (int) (screenHeight * 0.9) && (float) bitmap.getHeight() <= (int) (screenHeight * 1.1)) {
                    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !argb8888) {
                        resized = BitmapUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    } else if (bitmap.getConfig() == Bitmap.Config.RGB_565 && argb8888) {
                        resized = BitmapUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    } else {
                        resized = null;
                    }
                } else {
                    // Otherwise the bitmap is rescaled to the screen height and to one screen
                    // width for auto wallpaper, or two widths otherwise.
                    resized = BitmapUtils.resizeBitmap(bitmap, !isAutoWallpaper(context) ? screenWidth * 2 : screenWidth, screenHeight, argb8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                }
            } else {
                // In landscape the shorter side, screenHeight, acts as the width and screenWidth
                // as the height, so the target keeps portrait proportions.
                if (bitmap.getHeight() >= (int) (screenWidth * 0.9) && bitmap.getHeight() <= (int) (screenWidth * 1.1)) {
                    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !argb8888) {
                        resized = BitmapUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    } else if (bitmap.getConfig() == Bitmap.Config.RGB_565 && argb8888) {
                        resized = BitmapUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    } else {
                        resized = null;
                    }
                } else {
                    resized = BitmapUtils.resizeBitmap(bitmap, !isAutoWallpaper(context) ? screenHeight * 2 : screenHeight, screenWidth, argb8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                }
            }

            if (resized != null && resized != bitmap) {
                // swap the bitmap cached by WallpaperManager so the old one can be recycled
                Object sGlobals = MathUtils.getFieldValue(null, WallpaperManager.class, "sGlobals");
                // The old bitmap is recycled only after the field was actually set, so the manager
                // never keeps a recycled bitmap. If the swap fails, both bitmaps stay alive and
                // the resized one is still returned.
                if (sGlobals != null && MathUtils.setFieldValue(sGlobals, sGlobals.getClass(), "mWallpaper", resized)) {
                    BitmapUtils.recycle(bitmap);
                }

                result = resized;
            }
        }

        return result;
    }

    public static void backupWallpaper(Context context) {
        saveWallpaperTo(context, DefaultWallpaper.WALLPAPER_PATH);
    }

    /**
     * Copies the raw system wallpaper file to res through tempPath, but only when both MathUtils
     * checks pass. An empty copy is discarded and leaves an existing res untouched; otherwise res
     * is replaced. All errors are swallowed.
     */
    public static void saveWallpaperTo(Context context, String res) {
        if (!MathUtils.isCompatibleDevice() || !MathUtils.isFeatureAvailable()) {
            return;
        }

        File wallpaperFile = null;
        ParcelFileDescriptor fd = null;
        try {
            WallpaperManager wpm = getWallpaperManager(context);
            Bundle outParams = new Bundle();
            fd = wpm.getIWallpaperManager().getWallpaper(context.getOpPackageName(), new MockStub(), WallpaperManager.FLAG_SYSTEM, outParams, android.os.UserHandle.myUserId());
            if (fd != null) {
                FileInputStream stream = new FileInputStream(fd.getFileDescriptor());
                File tempWallpaper = new File(tempPath);
                wallpaperFile = tempWallpaper;
                IoUtils.copyToFile(stream, tempWallpaper);
                if (wallpaperFile.exists() && wallpaperFile.length() == 0) {
                    FileSystemUtils.deleteFile(wallpaperFile);
                    return;
                }
                File resFile = new File(res);
                if (resFile.exists()) {
                    FileSystemUtils.deleteFile(resFile);
                }
                FileSystemUtils.moveFile(wallpaperFile, resFile);
            }

        } catch (Throwable t) {
        } finally {
            // Runs on every path, including after a successful move, so the descriptor is closed
            // and no temp file is left behind.
            IoUtils.closeQuietly(fd);
            if (wallpaperFile != null && wallpaperFile.exists()) {
                FileSystemUtils.deleteFile(wallpaperFile);
            }
        }
    }

    /**
     * Sets the wallpaper from is, or from bitmap when is is null, and tells the monitor service
     * when the attempt starts and ends. The handler, if given, receives message 1 on success and 2
     * on failure.
     */
    public static boolean applyWallpaper(Context context, InputStream is, Bitmap bitmap, String res, Handler handler, int[] dimensions, boolean cropped) {
        if ((bitmap == null || bitmap.isRecycled()) && is == null) {
            return false;
        }

        notifyWallpaperMonitor(context, res, cropped);
        // Makes at most two attempts, and only an OutOfMemoryError leads to the second, after
        // System.gc. A false result or a RuntimeException sends 2, stops the monitor and returns
        // false at once. Any other Throwable stops the monitor and is rethrown.
        for (int i = 0; i < 2; i++) {
            try {
                VMRuntime.getRuntime().gcSoftReferences();
                if (setWallpaperData(context, is, bitmap, res, dimensions)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    return true;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } catch (OutOfMemoryError e) {
                // retry once more after a collection
                System.gc();
                continue;
            } catch (RuntimeException e) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } catch (Throwable t) {
                stopWallpaperMonitor(context);
                throw t;
            }
            stopWallpaperMonitor(context);
            return false;
        }

        // Reached only when both attempts ran out of memory.
        stopWallpaperMonitor(context);
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }

        return false;
    }

    public static boolean isNearScreenRatio(int width, int height) {
        if (height <= 0) {
            return false;
        }
        float ratio = (float) width / height;
        // If the portrait width is 1080 and the landscape width 1920, the threshold is 1.0125. A
        // 1080x1920 image (0.5625) is then near the screen ratio and a 2160x1920 image (1.125) is
        // not.
        float maxRatio = (1.8f * (float) DisplayUtils.getPortraitWidth(App.getContext())) / DisplayUtils.getLandscapeWidth(App.getContext());
        return ratio < maxRatio;
    }

    /**
     * is takes precedence over bitmap, and with neither the method returns false. An IOException
     * from setting the image returns false before the theme, the changed flag or the type are
     * touched.
     */
    public static boolean setWallpaperData(Context context, InputStream is, Bitmap bitmap, String res, int[] dimensions) {
        boolean success = false;

        try {
            if (is != null) {
                getWallpaperManager(context).setStream(is);
            } else if (bitmap != null) {
                getWallpaperManager(context).setBitmap(bitmap);
            } else {
                return false;
            }
            if (res != null) {
                WallpaperItem.setCurrentTheme(res, context);
            }
            PrefsHelper.putBoolean(context, "pref_wallpaper_changed_flag", true);
            // When the image size is known, the auto type follows its ratio: near the screen ratio
            // switches to "1", wider switches to "0". The switch happens only when the ratio and
            // the flag differ and auto typing is enabled.
            if (dimensions != null && dimensions.length == 2) {
                boolean oldFlag = isAutoWallpaper(context);
                boolean ratioNear = isNearScreenRatio(dimensions[0], dimensions[1]);
                if (oldFlag != ratioNear && isAutoTypeEnabled(context)) {
                    setAutoWallpaperFlag(context, ratioNear);
                }
            }
            success = true;
        } catch (IOException e) {
        }
        return success;
    }

    public static void notifyWallpaperMonitor(Context context, String res, boolean autoConvert) {
        // res is null when only the size mode changes, as in notifyMonitorChange.
        WallpaperMonitorService.startApplyWallpaper(context, res, autoConvert);
    }

    public static void notifyMonitorChange(Context context, boolean autoConvert) {
        notifyWallpaperMonitor(context, null, autoConvert);
    }

    public static void stopWallpaperMonitor(Context context) {
        // Asks the service to refresh, which ends the apply started by notifyWallpaperMonitor in
        // applyWallpaper.
        WallpaperMonitorService.startRefresh(context);
    }

    public static void notifyMonitorState(Context context, int unlock) {
        WallpaperMonitorService.startLockKey(context, unlock);
    }

    public static boolean isChangePending(Context context) {
        boolean pending = false;
        synchronized (lock) {
            if (dirty) {
                pending = true;
            }
        }
        return pending;
    }

    /**
     * Each call should be balanced by endChange or onDimensionsChanged. dirty stays true once any
     * overlapping change passed pending as true, until the count falls to zero.
     */
    public static void beginChange(Context context, String stage, boolean pending) {
        synchronized (lock) {
            refCount++;
            dirty = dirty || pending;
            WallpaperItem.clearCurrentTheme();
        }
    }

    public static void endChange(Context context) {
        synchronized (lock) {
            if (refCount > 0) {
                refCount--;
            }
            if (refCount == 0) {
                dirty = false;
            }
        }
    }

    /**
     * An accepted call ends one change and records in deferred whether one was still open. A
     * rejected call, with type -1 or a different type within 1000 ms of the last accepted one,
     * leaves the counters and deferred unchanged. updateWallpaperView runs either way, outside the
     * lock.
     */
    public static void onDimensionsChanged(Context context, int dimensionType) {
        synchronized (lock) {
            if (lock.allow(dimensionType)) {
                // deferred is computed before the decrement, so a single open change with a count
                // of 1 still sets it and the view update is skipped.
                deferred = refCount > 0;
                if (refCount > 0) {
                    refCount--;
                }
                if (refCount == 0) {
                    dirty = false;
                }
            }
        }
        updateWallpaperView(context);
    }

    private static void updateWallpaperView(Context context) {
        // While deferred is set nothing is applied; otherwise a live wallpaper is set up, or else
        // the custom one.
        if (!deferred) {
            if (hasLiveWallpaper(context)) {
                LiveWallpaper.setLiveWallpaper(context);
            } else {
                CustomWallpaper.applyCustomTo(context);
            }
        }
    }

    /**
     * Reads only the image bounds from is, copying them into dimensions when it has two slots. It
     * then compares the image with the wallpaper size that its ratio calls for.
     */
    public static boolean fitsScreen(Context context, InputStream is, int[] dimensions) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        int currentWidth = options.outWidth;
        int currentHeight = options.outHeight;
        if (dimensions != null && dimensions.length == 2) {
            dimensions[0] = currentWidth;
            dimensions[1] = currentHeight;
        }

        int[] screenSize = computeSize(context, isNearScreenRatio(currentWidth, currentHeight));
        int deltaWidth = screenSize[0] - currentWidth;
        int deltaHeight = screenSize[1] - currentHeight;
        // An image larger than the target in both directions returns false.
        if (deltaWidth < 0 && deltaHeight < 0) {
            return false;
        }

        // Scales by the axis with the larger pixel shortfall and returns true only if the scaled
        // image covers the target. With a 2000x1000 target, a 1000x400 image falls short by 1000
        // and 600, so scale 2 gives 2000x800 and the 200-pixel height gap yields false.
        float scale = deltaWidth > deltaHeight ? (float) screenSize[0] / (float) currentWidth : (float) screenSize[1] / (float) currentHeight;
        float scaledWidth = scale * currentWidth;
        float scaledHeight = scale * currentHeight;
        deltaWidth = screenSize[0] - (int) scaledWidth;
        deltaHeight = screenSize[1] - (int) scaledHeight;
        if (deltaHeight > 0 || deltaWidth > 0) {
            return false;
        }
        return true;
    }

    public static Bitmap loadBitmapFromPath(Context context, String path, boolean lowMemory) {
        return decodeScaledBitmap(context, path, null, null, 0, lowMemory);
    }

    public static Bitmap loadBitmapFromSource(Context context, InputStreamSource source, boolean lowMemory) {
        return decodeScaledBitmap(context, null, source, null, 0, lowMemory);

    }

    public static Bitmap loadBitmapFromResource(Context context, Resources resources, int id, boolean lowMemory) {
        return decodeScaledBitmap(context, null, null, resources, id, lowMemory);
    }

    private static final Bitmap decodeScaledBitmap(Context context, String path, InputStreamSource source, Resources resources, int id, boolean lowMemory) {
        // Returns null when there is no source, the path is absent or unreadable, and there is no
        // resource id. Decoding prefers the path, then the source, then resources.
        if (source == null && (path == null || !new File(path).canRead()) && (resources == null || id == 0)) {
            return null;
        }

        Options options;
        if (lowMemory) {
            options = BitmapUtils.applyLowMemoryOptions(null);
        } else {
            options = new Options();
        }
        // The first pass reads bounds only; for a source it opens one stream, and the real decode
        // opens a second.
        options.inJustDecodeBounds = true;
        InputStream is;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        } else if (source != null) {
            is = null;

            try {
                is = source.openStream();
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                IoUtils.closeQuietly(is);
            }
        } else {
            BitmapFactory.decodeResource(resources, id, options);
        }

        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        int[] colSize = getDesiredSize(context);
        float wScale = DisplayMetrics.DENSITY_DEVICE;
        // The axis on which the image is relatively longer than the desired size sets the scale,
        // so the result fits inside that size. A desired size of 2160x1920 and a 4320x1920 image
        // give twice the device density, so decoding halves the image to 2160x960.
        if (origHeight * 1.0f / origWidth > colSize[1] * 1.0f / colSize[0]) {
            wScale *= origHeight * 1.0f / colSize[1];
        } else {
            wScale *= origWidth * 1.0f / colSize[0];
        }

        options.inJustDecodeBounds = false;
        // The decoder scales by inTargetDensity over inDensity; the int cast truncates the
        // computed density.
        options.inDensity = (int) wScale;
        options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }

        if (source != null) {
            is = null;
            try {
                is = source.openStream();
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                IoUtils.closeQuietly(is);
            }
        }

        return BitmapFactory.decodeResource(resources, id, options);
    }

    public static boolean isAutoTypeEnabled(Context context) {
        // Auto typing counts as enabled until the preference is stored as false.
        return PrefsHelper.getBoolean(context, "pref_wallpaper_type_auto", true);
    }

    public synchronized static void setAutoWallpaperFlag(Context context, boolean autoFix) {
        applyWallpaperType(context, autoFix ? "1" : "0");
    }

    /**
     * "0" suggests double width; any other string, including "1", suggests single screen. The type
     * is saved, and the service told, before the dimensions change.
     */
    public synchronized static void applyWallpaperType(Context context, String type) {
        saveWallpaperType(context, type);
        if ("0".equals(type)) {
            applyDesiredSize(context, false);
        } else {
            applyDesiredSize(context, true);
        }
    }

    public static void syncWallpaperType(Context context) {
        boolean valid = false;
        String computed = computeWallpaperSizeType(context);
        if ("0".equals(computed) || "1".equals(computed)) {
            valid = true;
        }

        String stored = getWallpaperTypePref(context);
        // With no stored value, the computed type is saved, or "1" plus a single-screen size when
        // the computed type is "-1".
        if (stored == null) {
            if (!valid) {
                computed = "1";
                applyDesiredSize(context, true);
            }
            saveWallpaperType(context, computed);
            return;
        }

        // When the current size matches neither mode, the stored mode is suggested again, and an
        // unknown stored value is reset to "1".
        if (!valid) {
            if ("0".equals(stored)) {
                applyDesiredSize(context, false);
                return;
            } else if ("1".equals(stored)) {
                applyDesiredSize(context, true);
                return;
            } else {
                saveWallpaperType(context, "1");
                applyDesiredSize(context, true);
                return;
            }
        }

        // When both are valid, the preference follows the manager. A stored "1" with a doubled
        // desired width saves "0" and suggests double width again.
        if (!stored.equals(computed)) {
            saveWallpaperType(context, computed);
            applyDesiredSize(context, "1".equals(computed));
        }
    }

    public static boolean isAutoWallpaper(Context context) {
        String flag = getWallpaperTypePref(context);
        // A missing preference is filled by syncWallpaperType first, so the first call can change
        // the stored type and the suggested size.
        if (flag == null) {
            syncWallpaperType(context);
            flag = getWallpaperTypePref(context);
        }
        return "1".equals(flag);
    }

    public static boolean isSizeMatched(Context context) {
        return "1".equals(computeWallpaperSizeType(context));
    }

    /**
     * Works in portrait terms, with the shorter display side as the width. A desired width of
     * twice that gives "0", except on RomUtil special ROMs where the desired height must also
     * equal the longer side, else "-1". A desired width equal to it gives "1". Any other width
     * gives "1" if near the screen ratio, else "-1". On a 1080x1920 display, 2160 gives "0" and
     * 1080 gives "1".
     */
    private static String computeWallpaperSizeType(Context context) {
        WallpaperManager wpm = getWallpaperManager(context);
        Display display = DisplayUtils.getDisplay(context);
        boolean fix = display.getWidth() < display.getHeight();
        int screenWidth = fix ? display.getWidth() : display.getHeight();
        int screenHeight = fix ? display.getHeight() : display.getWidth();
        int desiredWidth = wpm.getDesiredMinimumWidth();
        return screenWidth * 2 == desiredWidth ? ((!RomUtil.isSpecialRom() || screenHeight == wpm.getDesiredMinimumHeight()) ? "0" : "-1") : (screenWidth == desiredWidth ? "1" : (isNearScreenRatio(wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight()) ? "1" : "-1"));
    }

    private static String getWallpaperTypePref(Context context) {
        return PrefsHelper.getString(context, "pref_wallpaper_type", null);
    }

    private static synchronized void saveWallpaperType(Context context, String type) {
        // The monitor service is also told whether the new mode is single screen.
        PrefsHelper.putString(context, "pref_wallpaper_type", type);
        WallpaperMonitorService.startSingleScreen(context, "1".equals(type));
    }
}
