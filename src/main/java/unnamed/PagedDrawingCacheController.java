/*
 * Toggles children drawing caches on CellLayout pages of a paged apps scroll view. Every child
 * passed in must be a CellLayout, or the cast throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.component.choiceapps.appsview.CellLayout;
import com.qihoo360.minilauncher.component.choiceapps.appsview.PagedAppsScrollView;

/**
 * Drawing cache manager: might be page or cell
 */
public class PagedDrawingCacheController extends DrawingCacheManager {
    final PagedAppsScrollView view;

    public PagedDrawingCacheController(PagedAppsScrollView view, ViewGroup parent) {
        super(parent);
        this.view = view;
    }

    @Override
    protected void enableCache(View child) {
        // Caching is turned on only under the special layout preference. Turning it off ignores
        // both that preference and the style argument.
        if (LauncherPrefs.isSpecialLayout(this.view.getContext())) {
            ((CellLayout) child).setChildrenDrawnWithCacheEnabled(true);
            ((CellLayout) child).setChildrenDrawingCacheEnabled(true);
        }
    }

    @Override
    protected void disableCache(View child, boolean style) {
        ((CellLayout) child).setChildrenDrawnWithCacheEnabled(false);
        ((CellLayout) child).setChildrenDrawingCacheEnabled(false);
    }
}
