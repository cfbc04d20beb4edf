/*
 * Built-in system font with id "default". It always reports a font file and assets, is never a
 * fallback, and its delete does nothing, so FontApplier applies it directly. Applying only saves
 * the default typeface source as current and reports 0. Its single preview is a bitmap of the
 * localized system label drawn at 20dp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultFont extends FontBase {
    public DefaultFont(Context context) {
        super(context, "default", context.getString(R.string.theme_name_default), null, 0);
    }

    @Override
    public boolean isCurrent() {
        return TypefaceSource.getCurrentType(this.context) == 0;
    }

    @Override
    public boolean fontFileExists() {
        return true;
    }

    @Override
    public boolean canApply() {
        return false;
    }

    @Override
    public boolean hasAssets() {
        return true;
    }

    @Override
    public void delete(FontListener fontListener) {
    }

    @Override
    public boolean isFallback() {
        return false;
    }

    @Override
    public long getModifiedTime() {
        // The largest long, so this font compares as newer than any real modification time.
        return Long.MAX_VALUE;
    }

    @Override
    protected int prepare(Handler handler) {
        getTypefaceManager().saveAsCurrent();
        return 0;
    }

    public TypefaceSource getTypefaceManager() {
        return TypefaceSource.getDefault(this.context);
    }

    @Override
    public List<String> getPreviewPaths() {
        List<String> arrayList = new ArrayList<>();
        // One empty path stands for the single preview; loadPreview ignores the path and draws the
        // cover.
        arrayList.add("");
        return arrayList;
    }

    @Override
    public Bitmap loadPreview(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = loadCover();
        } catch (Throwable ignored) {
        }
        return bitmap;
    }

    // Renders the localized "system" label as the preview image.
    @Override
    protected Bitmap loadCover() {
        Bitmap bitmap;
        try {
            String string = this.context.getString(R.string.global_system);
            Paint paint = new Paint();
            paint.setTextSize(IconLoader.dpToPx(this.context, 20.0f));
            // Opaque black text.
            paint.setColor(-16777216);
            paint.setTextAlign(Paint.Align.LEFT);
            // Width and height are rounded to the nearest pixel. Ascent is negative, so -ascent is
            // the distance from the top to the baseline. Example: ascent -18.6 and descent 4.9
            // give baseline 19 and height 24.
            int width = (int) (paint.measureText(string) + 0.5f);
            float baseline = (float) ((int) (-paint.ascent() + 0.5f));
            bitmap = Bitmap.createBitmap(width, (int) ((paint.descent() + baseline) + 0.5f), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawText(string, 0.0f, baseline, paint);
        } catch (Throwable throwable) {
            // Any failure, such as createBitmap rejecting a zero width for an empty label, yields
            // null.
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public boolean isPackaged() {
        return true;
    }
}
