package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.qihoo360.minilauncher.R;

public class IconUtils {
    private static final Rect savedBounds = new Rect();

    private static final Rect contentRect = new Rect();
    private static final Rect frameRect = new Rect();
    private static final Rect maskRect = new Rect();

    private static final Canvas sDrawCanvas = new Canvas();

    static {
        sDrawCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    /**
     * The custom icon size, in pixels; -1 until loaded from preferences.
     */
    private static int customIconSize = -1;

    /**
     * The size of the icon inside its bg; -1 until the dimensions are loaded.
     */
    private static float appIconSize = -1;

    /**
     * The size of the small icon; -1 until the dimensions are loaded.
     */
    private static float smallIconSize = -1;

    /**
     * The padding of the big icon with bg around the real icon.
     */
    private static float iconBgOuterPadding = -1;
    private static float iconBgInnerPadding = -1;
    private static String iconSizeType;

    /**
     * Returns true if the <code>width</code> and <code>height</code> is not a valid combination
     * for an icon size
     */
    public static boolean isInvalidSizePair(int width, int height) {
        return width > 256 || height > 256 || width != height;
    }

    /**
     * Returns a square ARGB_8888 bitmap of the icon, without the icon background.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return createIconBitmap(icon, context, false);
    }

    private static Bitmap reusableBitmap;

    /**
     * @see #getIconSizeForMode
     */
    public static int getIconSize(Context context) {
        int result;
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
            String type = getIconSizeType(context);
            if (ICON_SIZE_CUSTOM_TYPE.equals(type)) {
                result = getCustomIconSize(context);
            } else if (ICON_SIZE_NORMAL_TYPE.equals(type) && !ThemeIconBackgroundPref.isIconBgNone(context)) {
                result = getMediumIconSize(context);
            } else {
                result = getSmallIconSize(context);
            }
            if (result % 2 == 1) result++;
            return result;
        }
    }

    /**
     * The size of small icon.
     */
    private static int getSmallIconSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        return (int) smallIconSize;
    }

    /**
     * The size of icon with bg.
     */
    private static int getMediumIconSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        return (int) (appIconSize + iconBgOuterPadding * 2);
    }

    /**
     * The custom icon size.
     */
    private static int getCustomIconSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        return loadCustomIconSize(context);
    }

    /**
     * @see #getIconDrawSizeForMode
     */
    private static int getIconDrawSize(Context context) {
        int result;
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
            String type = getIconSizeType(context);
            if (ICON_SIZE_CUSTOM_TYPE.equals(type)) {
                result = getScaledCustomIconSize(context);
            } else if (ICON_SIZE_NORMAL_TYPE.equals(type) && !ThemeIconBackgroundPref.isIconBgNone(context)) {
                result = getAppIconSize(context);
            } else {
                result = getSmallIconDrawSize(context);
            }
            if (result % 2 == 1) result--;
            return result;
        }
    }

    /**
     * The size of the icon without bg.
     */
    private static int getSmallIconDrawSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        return (int) (smallIconSize - iconBgInnerPadding * 2);
    }

    /**
     * The size of the icon inside it's bg.
     */
    public static int getAppIconSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        return (int) appIconSize;
    }

    /**
     * The size of the scaled custom icon.
     */
    private static int getScaledCustomIconSize(Context context) {
        synchronized (sDrawCanvas) {
            // Initialize dimens if it is unloaded.
            if (appIconSize < 0) {
                loadDimensions(context);
            }
        }
        int customIconSize = getCustomIconSize(context);
        if (customIconSize <= appIconSize) {
            return (int) (customIconSize - customIconSize * iconBgInnerPadding / appIconSize * 2);
        }
        int result = (int) (customIconSize * appIconSize / getMediumIconSize(context));
        return result;
    }

    /**
     * Returns a bitmap suitable for the all apps view.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context,
                                          boolean isContentInFrameRect) {
        return createIconBitmap(icon, context, isContentInFrameRect, -1);
    }

    /**
     * Returns a bitmap suitable for the all apps view.
     *
     * @param iconScale -1 for the size of the current icon size type, 0 for the small size,
     *                  1 for the size with bg
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context,
                                          boolean isContentInFrameRect, int iconScale) {
        if (icon == null) {
            return null;
        }

        synchronized (sDrawCanvas) { // we share the statics :-(
            Drawable front = null;
            Drawable mask = null;
            Drawable back = null;
            if (isContentInFrameRect) {
                loadThemeDrawables(context);
                front = themeFront;
                mask = themeMask;
                back = themeBack;
            }

            boolean isIconBackgroundPacked = front != null || back != null;

            // Keep the iconSize here for canvas.
            // For create the Bitmap.
            int iconSize = getIconSizeForMode(context, iconScale);
            // Keep the iconDrawSize here for front icon.
            // This means the visually same size.
            int iconDrawSize = getIconDrawSizeForMode(context, iconScale);
            // With a bg the icon is drawn at the draw size, otherwise it fills the canvas.
            int expectWidth = isIconBackgroundPacked ? iconDrawSize : iconSize;
            // The same as above.
            int expectHeight = isIconBackgroundPacked ? iconDrawSize : iconSize;

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(expectWidth);
                painter.setIntrinsicHeight(expectHeight);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            // Scaled if not good.
            // A bigger icon is shrunk to fit the expected size keeping its aspect ratio,
            // a smaller one is enlarged to fit it.
            final int sourceWidth = icon.getIntrinsicWidth();
            final int sourceHeight = icon.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                if (expectWidth < sourceWidth || expectHeight < sourceHeight) {
                    // A bitmap small enough to handle
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        expectHeight = (int) (expectWidth / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        expectWidth = (int) (expectHeight * ratio);
                    }
                } else if (sourceWidth < expectWidth && sourceHeight < expectHeight) {
                    // A bitmap must be scaled to a bigger one
                    final float scale = Math.min(expectWidth * 1.0f
                            / sourceWidth, expectHeight * 1.0f / sourceHeight);
                    expectHeight = (int) (sourceHeight * scale);
                    expectWidth = (int) (sourceWidth * scale);
                }
            }
            int textureFrameWidth = expectWidth;
            int textureFrameHeight = expectHeight;
            // Makes sure it is a even number.
            if (textureFrameWidth % 2 == 1) textureFrameWidth--;
            if (textureFrameHeight % 2 == 1) textureFrameHeight--;

            // Front, back and mask cover the whole canvas.
            int left = 0;
            int top = 0;
            int right = left + iconSize;
            int bottom = top + iconSize;
            frameRect.set(left, top, right, bottom);

            // Content(icon) location in the center of the canvas.
            int contentLeft = (iconSize - textureFrameWidth) / 2;
            int contentTop = (iconSize - textureFrameHeight) / 2;
            contentRect.set(contentLeft, contentTop, textureFrameWidth + contentLeft,
                    textureFrameHeight + contentTop);

            Bitmap bitmap = obtainBitmap(iconSize, iconSize);

            Canvas canvas = sDrawCanvas;
            canvas.setBitmap(bitmap);

            // With a mask, the front is drawn under the masked icon later.
            if (mask == null && front != null) {
                front.setBounds(frameRect);
                front.draw(canvas);
            }

            // Draw the content bitmap/drawable.
            Rect oldBounds = savedBounds;
            oldBounds.set(icon.getBounds());
            icon.setBounds(contentRect);
            icon.draw(canvas);
            icon.setBounds(oldBounds);

            // Keep only the part of the icon inside the mask.
            if (mask != null) {
                maskRect.set(left, top, right, bottom);
                final Paint paint = DrawPaints.defaultPaint;
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(((BitmapDrawable) mask).getBitmap(), null, maskRect, paint);
                paint.reset();
            }

            if (front != null && mask != null) {
                // Draw background.
                Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                canvas.setBitmap(b);
                front.setBounds(frameRect);
                front.draw(canvas);
                canvas.drawBitmap(bitmap, 0, 0, null);
                reusableBitmap = bitmap;
                bitmap = b;
            }

            // Draw back bitmap
            if (back != null) {
                back.setBounds(frameRect);
                back.draw(canvas);
            }
            return bitmap;
        }
    }

    /**
     * The current theme's icon frame (drawn under the icon), mask (a BitmapDrawable whose alpha
     * keeps part of the icon) and overlay (drawn over it), each null when the theme has none.
     * Read once from IconCache and kept until clearDrawables.
     */
    private static Drawable themeFront;
    private static Drawable themeMask;
    private static Drawable themeBack;
    private static boolean themeDrawablesLoaded = false;

    private static void loadThemeDrawables(Context context) {
        if (!themeDrawablesLoaded) {
            IconCache iconCache = IconCache.getInstance(context);
            themeFront = iconCache.getFrontDrawable();
            themeMask = iconCache.getMaskDrawable();
            themeBack = iconCache.getBackDrawable();
            themeDrawablesLoaded = true;
        }
    }

    /**
     * Drops the theme's icon frame, mask and overlay, so the next icon reads them again (after a
     * theme change).
     */
    public static void clearDrawables() {
        synchronized (sDrawCanvas) {
            themeFront = null;
            themeMask = null;
            themeBack = null;
            themeDrawablesLoaded = false;
        }
    }

    /**
     * The icon size, in pixel.
     *
     * @param iconMode -1 for the current icon size type, 0 for the small size, 1 for the size with bg
     */
    static int getIconSizeForMode(Context context, int iconMode) {
        int iconSize;
        switch (iconMode) {
            case -1:
                iconSize = getIconSize(context);
                break;
            case 0:
                iconSize = getSmallIconSize(context);
                break;
            case 1:
                iconSize = getMediumIconSize(context);
                break;
            default:
                iconSize = getIconSize(context);
                break;
        }
        return iconSize;
    }

    /**
     * The icon size for drawing, in pixel.
     *
     * @param iconMode -1 for the current icon size type, 0 for the small size, 1 for the size with bg
     */
    private static int getIconDrawSizeForMode(Context context, int iconMode) {
        int iconDrawSize;
        switch (iconMode) {
            case -1:
                iconDrawSize = getIconDrawSize(context);
                break;
            case 0:
                iconDrawSize = getSmallIconDrawSize(context);
                break;
            case 1:
                iconDrawSize = getAppIconSize(context);
                break;
            default:
                iconDrawSize = getIconDrawSize(context);
                break;
        }
        return iconDrawSize;
    }

    private static Bitmap obtainBitmap(int width, int height) {
        final Bitmap bitmap;
        if (reusableBitmap != null) {
            if (reusableBitmap.getWidth() == width
                    && reusableBitmap.getHeight() == height) {
                bitmap = reusableBitmap;
                reusableBitmap = null;
                bitmap.eraseColor(Color.TRANSPARENT);
            } else {
                BitmapUtils.recycle(reusableBitmap);
                reusableBitmap = null;
                bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        } else {
            bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Loads the icon dimens from resources.
     *
     * @see #getIconSize(Context)
     * @see #getSmallIconSize(Context)
     * @see #getMediumIconSize(Context)
     */
    private static void loadDimensions(Context context) {
        final Resources resources = context.getResources();
        appIconSize = resources.getDimension(R.dimen.app_icon_size);
        smallIconSize = resources.getDimension(R.dimen.default_icon_size);
        iconBgOuterPadding = resources.getDimension(R.dimen.app_icon_bg_outter_padding);
        iconBgInnerPadding = resources.getDimension(R.dimen.app_icon_bg_inner_padding);

        final ColorMatrix desatMatrix = new ColorMatrix();
        desatMatrix.setSaturation(0.2f);
    }

    private static final String KEY_ICON_TEXT_SIZE = "pref_icon_text_size";
    private static final String KEY_ICON_TEXT_COLOR = "pref_icon_text_color";
    private static final String KEY_ICON_TEXT_MAX_LINE = "pref_icon_text_max_line";

    private static int iconTextSize = -1;

    public static int getIconTextSize(Context context) {
        if (iconTextSize < 0) {
            iconTextSize = PrefsHelper.getInt(context, KEY_ICON_TEXT_SIZE, -1);
            if (iconTextSize < 0) {
                iconTextSize = getDefaultIconTextSize(context);
            }
        }
        return iconTextSize;
    }

    public static void setIconTextSize(Context context, int size) {
        if (size >= 0) {
            iconTextSize = size;
            PrefsHelper.putInt(context, KEY_ICON_TEXT_SIZE, iconTextSize);
        } else {
            iconTextSize = getDefaultIconTextSize(context);
            PrefsHelper.remove(context, KEY_ICON_TEXT_SIZE);
        }
    }

    public static void resetIconTextSize() {
        iconTextSize = -1;
    }

    public static int getDefaultIconTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.bubbtextview_textsize);
    }

    public static boolean isTextSizeUnset(Context context) {
        return !PrefsHelper.contains(context, KEY_ICON_TEXT_SIZE);
    }

    private static Integer iconTextColor = null;

    private static boolean textColorIsDefault = true;

    public static int getIconTextColor(Context context) {
        if (iconTextColor == null) {
            if (PrefsHelper.contains(context, KEY_ICON_TEXT_COLOR)) {
                iconTextColor = PrefsHelper.getInt(context, KEY_ICON_TEXT_COLOR, IconUtils.getDefaultTextColor());
                updateTextColorDefault();
            } else {
                iconTextColor = IconUtils.getDefaultTextColor();
                updateTextColorDefault();
            }
        }
        return iconTextColor;
    }

    private static void updateTextColorDefault() {
        textColorIsDefault = iconTextColor == IconUtils.getDefaultTextColor();
    }

    public static boolean isTextColorDefault() {
        return textColorIsDefault;
    }

    public static int getDefaultTextColor() {
        return Color.WHITE;
    }

    public static void setIconTextColor(Context context, int color) {
        if (color != Color.WHITE) {
            iconTextColor = color;
            updateTextColorDefault();
            PrefsHelper.putInt(context, KEY_ICON_TEXT_COLOR, color);
        } else {
            iconTextColor = IconUtils.getDefaultTextColor();
            updateTextColorDefault();
            PrefsHelper.remove(context, KEY_ICON_TEXT_COLOR);
        }
    }

    public static void resetIconTextColor() {
        iconTextColor = null;
    }

    private static Typeface typeface = null;

    public static void setTypeface(Context context, TypefaceSource source) {
        try {
            typeface = source.getTypeface();
        } catch (Exception e) {
            // ignore
        }
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = TypefaceSource.loadCurrent(context).getTypeface();
            } catch (Exception e) {
                // ignore
            }
        }
        return typeface;
    }

    private static final String KEY_ICON_SIZE_TYPE = "pref_icon_size_type";
    private static final String KEY_CUSTOM_ICON_SIZE = "pref_custom_icon_size";

    private static final String KEY_CUSTOM_ICON_SIZE_BACK_UP = "pref_custom_icon_size_back_up";
    private static final String KEY_ICON_SIZE_TYPE_BACK_UP = "pref_icon_size_type_back_up";

    private static final String ICON_SIZE_CUSTOM_TYPE = "2";
    private static final String ICON_SIZE_NORMAL_TYPE = "1";

    /**
     * Back up current icon size settings.
     */
    public synchronized static void backupIconSizeSettings(Context context) {
        String type = getIconSizeType(context);
        if (ICON_SIZE_CUSTOM_TYPE.equals(type)) {
            PrefsHelper.putInt(context, KEY_CUSTOM_ICON_SIZE_BACK_UP, loadCustomIconSize(context));
        } else {
            PrefsHelper.remove(context, KEY_CUSTOM_ICON_SIZE_BACK_UP);
        }
        PrefsHelper.putString(context, KEY_ICON_SIZE_TYPE_BACK_UP, type);
    }

    /**
     * Restore icon size settings.
     */
    public synchronized static void restoreIconSizeSettings(Context context) {
        boolean need = PrefsHelper.contains(context, KEY_ICON_SIZE_TYPE_BACK_UP);
        if (need) {
            String type = PrefsHelper.getString(context, KEY_ICON_SIZE_TYPE_BACK_UP, ICON_SIZE_NORMAL_TYPE);
            if (ICON_SIZE_CUSTOM_TYPE.equals(type)) {
                int size = PrefsHelper.getInt(context, KEY_CUSTOM_ICON_SIZE_BACK_UP,
                        context.getResources().getDimensionPixelSize(R.dimen.default_icon_size));
                setCustomIconSize(context, size);
                PrefsHelper.remove(context, KEY_CUSTOM_ICON_SIZE_BACK_UP);
            } else {
                setIconSizeType(context, type);
            }
            PrefsHelper.remove(context, KEY_ICON_SIZE_TYPE_BACK_UP);
        }
    }

    /**
     * Get icon size type.
     */
    public synchronized static String getIconSizeType(Context context) {
        if (iconSizeType == null) {
            iconSizeType = PrefsHelper.getString(context, KEY_ICON_SIZE_TYPE, ICON_SIZE_NORMAL_TYPE);
        }
        return iconSizeType;
    }

    /**
     * Set icon size type.
     */
    public synchronized static void setIconSizeType(Context context, String type) {
        PrefsHelper.putString(context, KEY_ICON_SIZE_TYPE, type);
        iconSizeType = type;
        if (ICON_SIZE_CUSTOM_TYPE.equals(type)) {
            PrefsHelper.remove(context, KEY_CUSTOM_ICON_SIZE);
        }
    }

    /**
     * Set custom icon size.
     */
    public synchronized static void setCustomIconSize(Context context, int size) {
        if (!ICON_SIZE_CUSTOM_TYPE.equals(iconSizeType)) {
            setIconSizeType(context, ICON_SIZE_CUSTOM_TYPE);
        }
        PrefsHelper.putInt(context, KEY_CUSTOM_ICON_SIZE, size);
        IconUtils.customIconSize = size;
    }

    /**
     * Load custom icon size.
     */
    public synchronized static int loadCustomIconSize(Context context) {
        // Load it from preferences if it is unloaded.
        if (IconUtils.customIconSize < 0) {
            IconUtils.customIconSize = PrefsHelper.getInt(context, KEY_CUSTOM_ICON_SIZE,
                    context.getResources().getDimensionPixelSize(R.dimen.default_icon_size));
        }
        return IconUtils.customIconSize;
    }

    /**
     * Forgets the loaded icon dimensions and size choice, so the next icon reads them again (after
     * a theme or configuration change).
     */
    public static void clearCache() {
        synchronized (sDrawCanvas) {
            appIconSize = -1;
            smallIconSize = -1;
            iconBgOuterPadding = -1;
            iconBgInnerPadding = -1;
        }
        resetIconSizeType();
    }

    /**
     * Recycles the bitmap kept for reuse by the next icon drawing.
     */
    public static void clearBitmaps() {
        synchronized (sDrawCanvas) {
            BitmapUtils.recycle(reusableBitmap);
            reusableBitmap = null;
        }
    }

    public synchronized static void resetIconSizeType() {
        iconSizeType = null;
        customIconSize = -1;
    }

    private static int iconMaxLines = -1;

    public static int getIconMaxLines(Context context) {
        if (iconMaxLines < 0) {
            iconMaxLines = PrefsHelper.getInt(context, KEY_ICON_TEXT_MAX_LINE, 1);
        }
        return iconMaxLines;
    }

    /**
     * Sets the icon size a theme asks for, in pixels. The user's own icon size settings are backed
     * up by the first theme that sets a size; 0 or less restores them.
     */
    public synchronized static void setIconSize(Context context, int size) {
        if (size > 0) {
            if (!PrefsHelper.contains(context, KEY_ICON_SIZE_TYPE_BACK_UP)) {
                backupIconSizeSettings(context);
            }
            setCustomIconSize(context, size);
        } else {
            restoreIconSizeSettings(context);
        }
    }

    /**
     * Set when the label line count was set by a theme, so clearIconStatus removes only a theme's
     * value and leaves the user's own.
     */
    private static final String KEY_ICON_TEXT_MAX_LINE_BY_THEME = "pref_icon_text_max_line_by_theme";

    /**
     * Sets the number of lines an icon label may take; values below 1 are ignored.
     */
    public static void setIconStatus(Context context, int maxLines) {
        if (maxLines > 0) {
            iconMaxLines = maxLines;
            PrefsHelper.putInt(context, KEY_ICON_TEXT_MAX_LINE, maxLines);
        }
    }

    /**
     * setIconStatus with the line count written as text; text that is not a number is ignored.
     */
    public static void setIconStatusText(Context context, String maxLines) {
        try {
            setIconStatus(context, Integer.parseInt(maxLines.trim()));
        } catch (RuntimeException e) {
            // not a number
        }
    }

    /**
     * Marks the label line count as the theme's.
     */
    public static void enableIconStatus(Context context) {
        PrefsHelper.putBoolean(context, KEY_ICON_TEXT_MAX_LINE_BY_THEME, true);
    }

    /**
     * Removes a label line count set by a theme, so labels take the default of one line again.
     */
    public static void clearIconStatus(Context context) {
        if (PrefsHelper.getBoolean(context, KEY_ICON_TEXT_MAX_LINE_BY_THEME, false)) {
            PrefsHelper.remove(context, KEY_ICON_TEXT_MAX_LINE);
            PrefsHelper.remove(context, KEY_ICON_TEXT_MAX_LINE_BY_THEME);
            iconMaxLines = -1;
        }
    }
}
