package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qihoo360.minilauncher.Launcher;

/**
 * Pictures of views as they are drawn now.
 */
public class ScreenshotUtils {

    /**
     * The desktop page at index screen (its icons and widgets, without the wallpaper), or null
     * when there is no such page.
     */
    public static Bitmap capture(Launcher launcher, int screen) {
        return capture(launcher.getWorkspace() == null ? null : launcher.getWorkspace().getChildAt(screen));
    }

    /** The view drawn into a bitmap of its size; null for a view not laid out or out of memory. */
    public static Bitmap capture(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
