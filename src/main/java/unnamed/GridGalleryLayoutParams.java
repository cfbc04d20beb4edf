/*
 * Layout parameters for children of a GridGallery, built by the same three routes as
 * ViewGroup.LayoutParams (XML attributes, explicit size, copy of another). Each one keeps the
 * gallery it belongs to and a fullSpan flag that starts false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.ui.view.GridGallery;

public class GridGalleryLayoutParams extends ViewGroup.LayoutParams {

    final GridGallery gallery;

    public boolean fullSpan;

    public GridGalleryLayoutParams(GridGallery g, Context context, AttributeSet attrs) {
        super(context, attrs);
        fullSpan = false;
        gallery = g;
    }

    public GridGalleryLayoutParams(GridGallery g, int width, int height) {
        super(width, height);
        fullSpan = false;
        gallery = g;
    }

    /**
     * fullSpan starts false even when source is another GridGalleryLayoutParams; only the base
     * width and height are copied.
     */
    public GridGalleryLayoutParams(GridGallery g, ViewGroup.LayoutParams source) {
        super(source);
        fullSpan = false;
        gallery = g;
    }
}
