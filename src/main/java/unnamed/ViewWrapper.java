package unnamed;

import android.view.View;

/**
 * An item view that stands for another view, the one that is drawn when it is dragged.
 */
public interface ViewWrapper {
    View asView();
}
