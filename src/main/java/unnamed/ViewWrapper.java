package unnamed;

import android.view.View;

/**
 * A view that stands for another when it is picked up: the drag picture is taken of asView().
 */
public interface ViewWrapper {

    View asView();
}
