/*
 * Runnable that builds a theme's preview icon. It scales the preview to the adapter's icon size,
 * stores it in the icon cache under the theme code with a soft reference, and posts an
 * IconDrawableApplier to the controller's handler to show it. A null preview does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

// 图标加载任务
class IconLoadTask implements Runnable {

    final ThemeIconAdapter loader;
    final ThemeItem request;
    final ViewGroup container;

    IconLoadTask(ThemeIconAdapter loader, ThemeItem request, ViewGroup container) {
        this.loader = loader;
        this.request = request;
        this.container = container;
    }

    @Override
    public void run() {
        ThemeBase theme = request.theme;
        Bitmap orig = theme.getPreviewBitmap();
        if (orig != null) {
            Bitmap bitmap = BitmapUtils.scaleToFit(orig, loader.iconSizes[0], loader.iconSizes[1],
                    false);
            // The original is recycled only when scaling made a new bitmap; otherwise it backs the
            // drawable.
            if (bitmap != orig) {
                BitmapUtils.recycle(orig);
            }
            BitmapDrawable dr = new BitmapDrawable(loader.controller.context.getResources(),
                    bitmap);
            loader.iconCache.put(theme.getCode(), new SoftReference<>(dr));
            loader.controller.handler.post(new IconDrawableApplier(this, dr));
        }
    }
}
