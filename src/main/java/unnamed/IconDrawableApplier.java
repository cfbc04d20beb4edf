/*
 * Posted by IconLoadTask: looks up the view tagged with the request in the container and hands it
 * the loaded drawable. When no view carries that tag, the result is dropped.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

// 在UI线程应用图标Drawable
class IconDrawableApplier implements Runnable {

    final IconLoadTask task;
    final Drawable drawable;

    IconDrawableApplier(IconLoadTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ScreenEditIcon icon = (ScreenEditIcon) task.container.findViewWithTag(task.request);
        if (icon != null) {
            task.loader.setIconDrawable(icon, drawable, 0);
        }
    }
}
