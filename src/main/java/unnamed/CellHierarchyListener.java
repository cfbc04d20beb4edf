/*
 * Hooks into a CellLayout's child hierarchy so that each added child is passed to
 * LayoutUtils.handleChildAdded for the stored layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.CellLayout;

public class CellHierarchyListener implements ViewGroup.OnHierarchyChangeListener
{

    final CellLayout layout;

    public CellHierarchyListener(CellLayout celllayout)
    {
        layout = celllayout;
    }

    /**
     * Removing a child needs no extra handling.
     */
    public void onChildViewRemoved(View view, View view1)
    {
    }

    public void onChildViewAdded(View view, View view1)
    {
        LayoutUtils.handleChildAdded(layout);
    }
}
