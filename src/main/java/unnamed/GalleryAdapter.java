package unnamed;

import android.view.View;

/**
 * Data side of the three-page gallery: how many items there are, how to show the item at a
 * position in one of the page views (positions before the first or past the last are asked for
 * too, and should leave the view empty), and which item has become the current one.
 */
public interface GalleryAdapter {

    int getCount();

    void bindView(View view, int position);

    void onItemSelected(int position);
}
