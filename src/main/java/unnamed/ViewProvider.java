package unnamed;

import android.view.View;

/**
 * Something that stands for a view, and hands that view out.
 */
public interface ViewProvider {

    View getView();
}
