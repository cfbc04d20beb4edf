/*
 * Decodes images from files, streams, resources and other packages' assets and brings them to a
 * requested size in two stages. A bounds-only decode picks a power-of-two inSampleSize, then a
 * second decode is scaled, fitted or cropped to the target. applyLowMemoryOptions is the shared
 * switch that makes a decode purgeable and RGB_565, and recycle/isUsable guard the frequent manual
 * release of intermediate bitmaps. fitBitmap recycles the bitmap it is given, so callers lose that
 * input, and most decoders catch every Throwable and return null. Other helpers turn drawables
 * into bitmaps and write bitmaps to PNG bytes or to a file under the app data directory.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.qihoo360.minilauncher.widget.taskmanager.TaskManagerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for decoding, scaling, cropping and converting bitmaps. Most allocating helpers
 * retry once after MathUtils.releaseMemory() when the first attempt throws OutOfMemoryError, and a
 * second failure propagates.
 */
public class BitmapUtils {

    /**
     * Returns a bitmap of exactly width x height, or null if the file is missing or any step
     * throws. The decode is always low-memory RGB_565, and fitBitmap then places the sampled image
     * into the exact size.
     */
    public static Bitmap loadScaled(Context context, File file, int width, int height) {
        Bitmap bm = null;
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            try {
                FileInputStream stream = new FileInputStream(file);
                try {
                    BitmapFactory.decodeStream(stream, null, options);
                } finally {
                    // The stream only serves the bounds pass, because the pixel decode reopens the
                    // file by path.
                    stream.close();
                }

                int w = options.outWidth;
                int h = options.outHeight;

                int factor = 1;

                for (;;) {
                    // The factor doubles only while halving still leaves both sides at or above
                    // the target, so the decode never drops below it. For example, 1000x800 aimed
                    // at 200x200 halves to 500x400, then to 250x200 (factor 4), and stops because
                    // 125 < 200.
                    if (w / 2 < width || h / 2 < height) {
                        break;
                    }

                    w /= 2;
                    h /= 2;
                    factor *= 2;

                    // A zero width can only be reached when width is zero or negative, because
                    // otherwise the break fires first; in that case null is returned.
                    if (w == 0) {
                        return bm;
                    }
                }

                BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
                factoryOptions.inSampleSize = factor;

                factoryOptions = applyLowMemoryOptions(factoryOptions);

                // A failed decode gives null, which fitBitmap hands straight back, so the method
                // returns null.
                Bitmap temp = BitmapFactory.decodeFile(file.getAbsolutePath(), factoryOptions);
                Bitmap copy = fitBitmap(context, temp, width, height);

                if (temp != copy) {
                    temp.recycle();
                }

                return copy;
            } catch (Throwable e) {
                // ignore
            }
        }
        return bm;
    }

    /**
     * Draws original, centred, into a new RGB_565 bitmap of exactly width x height and recycles
     * original. Scaling is applied only when the source is smaller on some axis, using the ratio
     * of the axis with more room left. A source larger on both axes is drawn at native size with
     * negative offsets, which crops its edges. For example, 100x50 into 200x200 leaves 100 and 150
     * spare, so the height ratio 4 makes it 400x200, offset by (-100, 0). A null original returns
     * null.
     */
    public static Bitmap fitBitmap(Context context, Bitmap original, int width, int height) {
        if (original != null) {
            // Giving the source, target and canvas the same density keeps drawBitmap from
            // rescaling for density, so targetRect alone decides the drawn size.
            original.setDensity(DisplayMetrics.DENSITY_DEVICE);

            Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            copy.setDensity(DisplayMetrics.DENSITY_DEVICE);

            Canvas canvas = new Canvas(copy);
            canvas.setDensity(DisplayMetrics.DENSITY_DEVICE);

            final Rect targetRect = new Rect();
            targetRect.top = targetRect.left = 0;
            targetRect.right = original.getWidth();
            targetRect.bottom = original.getHeight();

            int padding = (width - targetRect.right);
            int borderPadding = (height - targetRect.bottom);
            if ((padding > 0) || (borderPadding > 0)) {
                float diffRatio1;
                if (padding > borderPadding) {
                    diffRatio1 = width / (float) (targetRect.right);
                } else {
                    diffRatio1 = height / (float) (targetRect.bottom);
                }
                targetRect.right = (int) (targetRect.right * diffRatio1);
                targetRect.bottom = (int) (targetRect.bottom * diffRatio1);

                padding = (width - targetRect.right);
                borderPadding = (height - targetRect.bottom);
            }

            // center the drawn image inside the target bitmap
            targetRect.offset(padding / 2, borderPadding / 2);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(true);

            canvas.drawBitmap(original, null, targetRect, paint);

            original.recycle();

            return copy;
        }
        return original;
    }

    /**
     * Mutates and returns the given options, or a new instance when null is passed. RGB_565 has no
     * alpha channel, so transparent images decoded this way come out opaque.
     */
    public static BitmapFactory.Options applyLowMemoryOptions(BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }

        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inInputShareable = true;

        return options;
    }

    /**
     * Each side is multiplied by zoom and truncated, so 101x51 at 0.5 becomes 50x25. A side that
     * truncates to zero makes the platform call throw.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float zoom, boolean filter) {
        return createScaledBitmap(origin, (int) (origin.getWidth() * zoom),
                (int) (origin.getHeight() * zoom), filter);
    }

    public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight,
                                            boolean filter) {
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, filter);
        } catch (OutOfMemoryError err) {
            MathUtils.releaseMemory();
            newBmp = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, filter);
        }
        return newBmp;
    }

    /**
     * Divides both sides by the larger of the two ratios, so the result fits inside maxWidth x
     * maxHeight and keeps its aspect. For example, 400x200 into 100x100 gives scale 4 and a 100x50
     * result. A ratio below 1 enlarges instead: 50x50 into 100x200 becomes 100x100.
     */
    public static Bitmap scaleToFit(Bitmap original, int maxWidth, int maxHeight, boolean filter) {
        float width = original.getWidth();
        float height = original.getHeight();

        float scale = Math.max(width / maxWidth, height / maxHeight);
        int newWidth = (int) (width / scale);
        int newHeight = (int) (height / scale);

        return createScaledBitmap(original, newWidth, newHeight, filter);
    }

    /**
     * Scales by the smaller ratio so the result covers width x height, then cuts out the centred
     * window. For example, 400x200 cropped to 100x100 scales by 2 to 200x100 and crops from x=50,
     * y=0. Only the intermediate scaled copy is recycled, never the input.
     */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        float scale = Math.min((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);

        int minWidth = (int) (bitmap.getWidth() / scale);
        int minHeight = (int) (bitmap.getHeight() / scale);

        int x = Math.max((minWidth - width) / 2, 0);
        int y = Math.max((minHeight - height) / 2, 0);

        Bitmap output = createScaledBitmap(bitmap, minWidth, minHeight, false);

        // Truncation in the scaling can leave a side slightly short of the target; clamping keeps
        // the crop window inside the scaled bitmap.
        width = Math.min(width, minWidth);
        height = Math.min(height, minHeight);
        Bitmap cropped = cropBitmap(output, x, y, width, height);

        // At this point we've created two bitmaps, one for the input and
        // one for the output of the scaling. If
        // we can determine that things are the same (because they're
        // identical), then we should not dispose. If
        // we are actually returning a different bitmap, release the first
        // one.
        if (cropped != output) {
            if (output != bitmap) {
                recycle(output);
            }
        }

        return cropped;
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createBitmap(bitmap);
        } catch (OutOfMemoryError err) {
            MathUtils.releaseMemory();
            newBmp = Bitmap.createBitmap(bitmap);
        }
        return newBmp;
    }

    public static Bitmap createBitmapWithMatrix(Bitmap source, int x, int y, int width, int height,
                                                Matrix m, boolean filter) {
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError err) {
            MathUtils.releaseMemory();
            newBmp = Bitmap.createBitmap(source, x, y, width, height, m, filter);
        }
        return newBmp;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError err) {
            MathUtils.releaseMemory();
            bmp = Bitmap.createBitmap(width, height, config);
        }
        return bmp;
    }

    /**
     * The rectangle from x, y with width and height must lie inside source, or the platform throws
     * IllegalArgumentException.
     */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createBitmap(source, x, y, width, height);
        } catch (OutOfMemoryError err) {
            MathUtils.releaseMemory();
            newBmp = Bitmap.createBitmap(source, x, y, width, height);
        }
        return newBmp;
    }

    /**
     * Stretches bmp to exactly newWidth x newHeight without keeping its aspect, and copies its
     * density. If createBitmap fails twice with out-of-memory, the unscaled input is returned, so
     * the result alone does not show whether resizing happened. The input is not recycled.
     */
    public static Bitmap resizeBitmap(Bitmap bmp, int newWidth, int newHeight, Bitmap.Config config) {
        try {
            Bitmap output = createBitmap(newWidth, newHeight, config);
            output.setDensity(bmp.getDensity());
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0,
                    newWidth, newHeight), paint);

            bmp = output;
        } catch (OutOfMemoryError err) {
            // nothing to do here, just return the original bmp
        }

        return bmp;
    }

    /**
     * For bitmap-backed drawables, returns the bitmap the drawable itself holds. Any other
     * drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size. Bounds are set only
     * when empty, so a drawable that already has bounds draws at them and may be offset or
     * clipped.
     */
    public static Bitmap drawableToBitmap(Drawable d) {
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapBackedDrawable) {
            return ((BitmapBackedDrawable) d).getBitmap();
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }

        Bitmap bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        if (d.getBounds().isEmpty()) {
            d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        }
        d.draw(new Canvas(bmp));
        return bmp;
    }

    public static boolean isTaskManagerView(View view) {
        return view instanceof TaskManagerView;
    }

    /**
     * Tries the .jpg, .png and .jpeg names in that order and returns the first that decodes, or
     * null if none does.
     */
    public static Bitmap loadAssetBitmap(Context context, String packageName, String fileString,
                                         int width, int height) {
        Bitmap bmp = loadAssetFile(context, packageName, fileString + ".jpg", width, height);
        if (bmp == null) {
            bmp = loadAssetFile(context, packageName, fileString + ".png", width, height);
            if (bmp == null) {
                bmp = loadAssetFile(context, packageName, fileString + ".jpeg", width, height);
            }
        }
        return bmp;
    }

    /**
     * Opens the named asset from the given package's assets. A negative width or height decodes at
     * full size; otherwise decodeStreamScaled stretches to exactly width x height. Both paths use
     * low-memory options, and a missing package or asset gives null.
     */
    public static Bitmap loadAssetFile(Context context, String packageName, String fileString,
                                       int width, int height) {
        Bitmap bmp = null;
        InputStream stream = null;
        try {
            stream = MathUtils.getPackageAssets(context, packageName).open(fileString);
            if (width < 0 || height < 0) {
                bmp = decodeStream(stream, true);
            } else {
                bmp = decodeStreamScaled(stream, width, height, true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed, return null
        } catch (IOException e) {
            // asset missing or unreadable, return null
        } finally {
            IoUtils.closeQuietly(stream);
        }

        return bmp;
    }

    /**
     * Without lowMemory the platform defaults apply. Unlike the sampled decoders, this method
     * catches nothing.
     */
    public static Bitmap decodeStream(InputStream is, boolean lowMemory) {
        BitmapFactory.Options factoryOptions = lowMemory ? applyLowMemoryOptions(null) : null;
        return factoryOptions == null ? BitmapFactory.decodeStream(is) : BitmapFactory
                .decodeStream(is, null, factoryOptions);
    }

    /**
     * Setting inDensity and inTargetDensity to the same value stops the decoder from rescaling, so
     * the bitmap keeps the file's pixel size. A null or missing path returns null.
     */
    public static Bitmap decodeFile(String pathName, boolean lowMemory) {
        Bitmap bmp = null;

        if (pathName != null && new File(pathName).exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (lowMemory) {
                opts = applyLowMemoryOptions(opts);
            }
            opts.inDensity = DisplayMetrics.DENSITY_DEVICE;
            opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;

            bmp = BitmapFactory.decodeFile(pathName, opts);
        }

        return bmp;
    }

    /**
     * The caller's sampleSize survives applyLowMemoryOptions, which only sets other fields. Any
     * Throwable, including out-of-memory, yields null.
     */
    public static Bitmap decodeFileSampled(String pathName, int sampleSize, boolean lowMemory) {
        Bitmap bmp = null;

        if (pathName != null && new File(pathName).exists()) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                if (lowMemory) {
                    opts = applyLowMemoryOptions(opts);
                }
                bmp = BitmapFactory.decodeFile(pathName, opts);
            } catch (Throwable t) {
                // ignore
            }
        }

        return bmp;
    }

    public static Bitmap decodeResourceSampled(Resources resources, int resId, int sampleSize, boolean lowMemory) {
        Bitmap bmp = null;

        if (resources != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                if (lowMemory) {
                    opts = applyLowMemoryOptions(opts);
                }
                bmp = BitmapFactory.decodeResource(resources, resId, opts);
            } catch (Throwable t) {
                // ignore
            }
        }

        return bmp;
    }

    /**
     * The stream is neither reset nor closed here, and a null stream returns null without
     * decoding.
     */
    public static Bitmap decodeStreamSampled(InputStream is, Rect padding, int sampleSize, boolean lowMemory) {
        Bitmap bmp = null;
        if (is != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                if (lowMemory) {
                    opts = applyLowMemoryOptions(opts);
                }
                bmp = BitmapFactory.decodeStream(is, padding, opts);
            } catch (Throwable t) {
                // ignore
            }
        }
        return bmp;
    }

    /**
     * Stretches to exactly width x height using the sample search that never drops below the
     * target.
     */
    public static Bitmap decodeFileScaled(File path, int width, int height, boolean lowMemory) {
        return decodeFileScaledChecked(path, width, height, lowMemory, false);
    }

    /**
     * fit selects the sample search. With fit, the factor doubles until the size fits inside width
     * x height: 1000x800 into 300x300 gives factor 4, or 250x200. Without fit, it stops before
     * either side would fall below the target: factor 2, or 500x400. Either way createScaledBitmap
     * then stretches to exactly width x height. The only caller here passes fit false.
     */
    private static Bitmap decodeFileScaledChecked(File path, int width, int height, boolean lowMemory,
                                                  boolean fit) {
        Bitmap bm = null;
        if (path.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            try {
                FileInputStream stream = new FileInputStream(path);
                try {
                    BitmapFactory.decodeStream(stream, null, options);
                } finally {
                    stream.close();
                }

                int w = options.outWidth;
                int h = options.outHeight;

                int factor = 1;

                for (;;) {
                    if (fit && w <= width && h <= height) {
                        break;
                    }

                    if (!fit && (w / 2 < width || h / 2 < height)) {
                        break;
                    }

                    w /= 2;
                    h /= 2;
                    factor *= 2;

                    if (w == 0) {
                        return bm;
                    }
                }

                BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
                factoryOptions.inSampleSize = factor;

                if (lowMemory) {
                    factoryOptions = applyLowMemoryOptions(factoryOptions);
                }

                Bitmap temp = BitmapFactory.decodeFile(path.getAbsolutePath(), factoryOptions);
                // If the decode failed, temp is null, createScaledBitmap throws, and the catch
                // turns that into a null result.
                Bitmap copy = createScaledBitmap(temp, width, height, true);

                if (temp != copy) {
                    temp.recycle();
                }

                return copy;
            } catch (Throwable e) {
                // ignore
            }
        }
        return bm;
    }

    /**
     * The bounds pass and the pixel decode read the same stream, so it must support mark and reset
     * over the whole image. A stream without mark support fails at reset and yields null. The
     * stream is left open for the caller.
     */
    public static Bitmap decodeStreamScaled(InputStream is, int width, int height, boolean lowMemory) {
        Bitmap bm = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(is, null, options);
            is.reset();

            int w = options.outWidth;
            int h = options.outHeight;

            int factor = 1;

            for (;;) {
                if (w / 2 < width || h / 2 < height) {
                    break;
                }

                w /= 2;
                h /= 2;
                factor *= 2;

                if (w == 0) {
                    return bm;
                }
            }

            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inSampleSize = factor;

            if (lowMemory) {
                factoryOptions = applyLowMemoryOptions(factoryOptions);
            }

            Bitmap temp = BitmapFactory.decodeStream(is, null, factoryOptions);
            Bitmap copy = createScaledBitmap(temp, width, height, true);

            if (copy != temp) {
                recycle(temp);
            }

            return copy;
        } catch (Throwable e) {
            // ignore
        }
        return bm;
    }

    /**
     * Decodes the file at a width of maxCropWidthPercent of the screen width, keeping its aspect.
     * Any failure returns null.
     */
    public static Bitmap decodeFileForDensity(Context context, String pathName, float maxCropWidthPercent, boolean lowMemory) {
        Bitmap bitmap = null;

        if (pathName == null) {
            return bitmap;
        }

        try {
            if (!new File(pathName).exists()) {
                return bitmap;
            }

            final float maxWidth = DisplayUtils.getScreenWidth(context) * maxCropWidthPercent;
            // Below high density, the file width is multiplied by a factor under 1 before the
            // sample search, so such screens sample more coarsely. For example, a 2000-pixel file,
            // a 720-pixel screen and 0.5 give maxWidth 360. At density 1, halving goes 1000, 500
            // and stops before 250, giving factor 4; the 500-wide decode is then scaled to 360.
            final float density = DisplayMetrics.DENSITY_DEVICE > DisplayMetrics.DENSITY_HIGH ? 1.0f
                    : DisplayMetrics.DENSITY_DEVICE / (float) DisplayMetrics.DENSITY_HIGH;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            int factor = 1;
            int width = (int) (options.outWidth * density);

            for (;;) {
                if (width / 2 < maxWidth) {
                    break;
                }

                width /= 2;
                factor *= 2;

                if (width == 0) {
                    return bitmap;
                }
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = factor;

            if (lowMemory) {
                options = applyLowMemoryOptions(options);
            }

            Bitmap temp = BitmapFactory.decodeFile(pathName, options);

            if (temp != null) {
                // The height is derived from the decoded bitmap's aspect ratio, so only the width
                // is fixed.
                Bitmap scaled = createScaledBitmap(temp, (int) maxWidth,
                        (int) (maxWidth * temp.getHeight() / (float) temp.getWidth()), true);
                if (scaled != temp) {
                    recycle(temp);
                }
                bitmap = scaled;
            }

        } catch (Throwable e) {
        }

        return bitmap;
    }

    public static boolean isUsable(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    public static boolean isValid(Bitmap bmp) {
        return isUsable(bmp);
    }

    /**
     * Skips null and already-recycled bitmaps, so intermediate results can be released without
     * checking them first.
     */
    public static void recycle(Bitmap bmp) {
        if (isUsable(bmp)) {
            bmp.recycle();
        }
    }

    /**
     * Returns the held bitmap for bitmap-backed drawables. Otherwise it renders at intrinsic size
     * into RGB_565 when the drawable reports OPAQUE and into ARGB_8888 otherwise, and overwrites
     * the drawable's bounds. A null drawable throws NullPointerException at getOpacity.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap b = null;
        if (drawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof BitmapBackedDrawable) {
            b = ((BitmapBackedDrawable) drawable).getBitmap();
        } else {
            int opacity = drawable.getOpacity();
            Bitmap.Config config = opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            b = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(b);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return b;
    }

    /**
     * Writes to files/key under StorageUtils.getDataDir() and creates parent directories first.
     * Quality 90 has no effect for lossless formats such as PNG. Returns compress's result, or
     * false for null input or any Throwable; the stream is closed in every case.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String key, Bitmap.CompressFormat format) {
        boolean succ = false;
        if (bitmap == null || key == null) {
            return succ;
        }
        FileOutputStream out = null;
        try {
            File file = new File(StorageUtils.getDataDir(), "files/" + key);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            if (out != null) {
                succ = bitmap.compress(format, 90, out);
                out.flush();
            }
        } catch (Throwable t) {
            succ = false;
        } finally {
            IoUtils.closeQuietly(out);
        }
        return succ;
    }

    /**
     * Scales both axes by the same factor through a matrix with filtering on, and gets
     * createBitmapWithMatrix's out-of-memory retry.
     */
    public static Bitmap scaleBitmapUniform(Bitmap origin, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return BitmapUtils.createBitmapWithMatrix(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
    }

    /**
     * The buffer is presized to four bytes per pixel, the uncompressed ARGB_8888 size. Returns
     * null for null input or if compression throws.
     */
    public static byte[] toPngBytes(Bitmap icon) {
        byte[] value = null;
        if (icon == null) {
            return value;
        }
        try {
            final int size = icon.getWidth() * icon.getHeight() * 4;
            final ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            value = out.toByteArray();
        } catch (Throwable t) {
            Log.w("Favorite", "Could not write icon");
        }
        return value;
    }

    /**
     * Same arguments and result as saveBitmap.
     */
    public static boolean save(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        return saveBitmap(context, bitmap, name, format);
    }
}
