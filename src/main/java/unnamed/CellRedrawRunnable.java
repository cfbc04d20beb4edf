/*
 * Redraws the dirty area of a CellLayout, waiting while drawing is paused.
 */
package unnamed;

import com.qihoo360.minilauncher.CellLayout;

public class CellRedrawRunnable implements Runnable {

    final CellLayout layout;
   
    
    public CellRedrawRunnable(CellLayout celllayout) {
        layout = celllayout;
    }

    public void run() {
        if (AppConfig.drawPaused)
        {
        	// retry later while drawing is paused
        	layout.postDelayed(this, 100L);
        } else
        {
         // The dirty rect is invalidated before it is emptied; emptying it first would invalidate
         // nothing.
         layout.invalidate(CellLayout.getDirtyRect(layout));
        // Resetting the rect lets the next changes build a new dirty area.
        CellLayout.getDirtyRect(layout).setEmpty();
        }
    }
}
