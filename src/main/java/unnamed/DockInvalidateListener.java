/*
 * Drag-layout callback that redraws the container it was given each time onInvalidate is called.
 * When it is built with a null container, the callback does nothing.
 */
package unnamed;

import android.view.ViewGroup;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class DockInvalidateListener implements DragLayoutHelper {

    final WorkspaceDockbar dockbar;

    final ViewGroup container;

    public DockInvalidateListener(WorkspaceDockbar dockbar, ViewGroup container) {
        this.dockbar = dockbar;
        this.container = container;
    }

    @Override
    public void onInvalidate() {
        if (container != null) {
            container.invalidate();
        }
    }
}
