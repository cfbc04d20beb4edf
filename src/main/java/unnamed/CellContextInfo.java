/*
 * Describes one grid cell for a context menu: the view in it, its position and span, and
 * drop-target state.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

public final class CellContextInfo implements ContextMenu.ContextMenuInfo {
public View      view;
public int       x;
public int       y;
public int      spanX;
public int      spanY;
public boolean  dropValid;
public int      dropCell;

    /**
     * A coordinate of -1 means no cell position has been set yet.
     */
    public CellContextInfo() {
        x = -1;
        y = -1;
    }




 public View getView() {
        return view;
    }





    @Override
    public String toString() {
        // Only the view's class, not the view itself, goes into the string, which keeps the output
        // short.
        return "Cell[view="
                + (view == null ? "null" : view.getClass()) + ", x=" + x
                + ", y=" + y + "]";
    }
    
}
