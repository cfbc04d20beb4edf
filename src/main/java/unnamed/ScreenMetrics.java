/*
 * Captures the display's size and density once and derives a single scale that is used for both
 * width and height.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public float scale;
    public float widthScale;
    public float heightScale;
    public int minSize;
    public int maxSize;
    public float density;
    public int densityDpi;
    /** The size the theme is laid out in (parent_w and parent_h); the screen's unless set. */
    public float width;
    public float height;

    /**
     * -1 means the fields are not filled. A null context leaves it that way, with every field
     * zero.
     */
    private int initialized = -1;

    public ScreenMetrics(Context context) {
        super();

        if (context == null)
            return;

        if (this.initialized != -1)  // Already initialized
            return;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.minSize = (metrics.widthPixels < metrics.heightPixels ?
                metrics.widthPixels : metrics.heightPixels);
        this.maxSize = (metrics.widthPixels < metrics.heightPixels ?
                metrics.heightPixels : metrics.widthPixels);
        this.density = metrics.density;
        this.densityDpi = metrics.densityDpi;
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        // The scale is densityDpi/320 times the short side in dp divided by 360, capped at 1. For
        // example, 480 dpi, a 1080 px short side and density 3 give 1.5 * min(360/360, 1) = 1.5.
        this.scale = ((this.densityDpi * 1.0f) / 320F) * Math.min((this.minSize / this.density) / 360F, 1f);
        this.heightScale = this.widthScale = this.scale;
        this.initialized = 0;
    }
}
