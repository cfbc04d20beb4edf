/*
 * Reacts to a change in a GridGallery's data by emptying the gallery's current-views queue. Each
 * view is passed to markDetached and moved to the recycled views. Once the queue is empty it
 * detaches all children, marks layout as needed and reloads the item count. Finally it requests a
 * new layout.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.qihoo360.minilauncher.ui.view.GridGallery;

public class GridGalleryDataObserver extends DataSetObserver {

    final GridGallery gallery;

    private GridGalleryDataObserver(GridGallery g) {
        gallery = g;
    }

    /**
     * The second argument is not used; it only forwards to the private constructor.
     */
    public GridGalleryDataObserver(GridGallery g, Object access) {
        this(g);
    }

    public void onChanged() {
        View view;
        // Loops until poll returns null, so the reset below runs exactly once, after every queued
        // view has been moved.
        do {
            view = (View) GridGallery.getCurrentViews(gallery).poll();
            if (view != null) {
                GridGallery.markDetached(gallery, view);
                GridGallery.getRecycledViews(gallery).add(view);
            } else {
                GridGallery.detachAllChildren(gallery);
                GridGallery.setNeedsLayout(gallery, true);
                // With no adapter the count becomes 0.
                GridGallery.setItemCount(gallery, GridGallery.adapterOf(gallery) != null ? GridGallery.adapterOf(gallery).getCount() : 0);
                gallery.requestLayout();
                return;
            }
        }
        while (true);
    }
}
