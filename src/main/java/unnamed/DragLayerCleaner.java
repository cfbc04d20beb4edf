/*
 * Runnable that ends a drag layer's animation: it clears the layer's animating flag and, when the
 * animated view ended up GONE, removes that view and drops the layer's reference to it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;

public class DragLayerCleaner implements Runnable
{
    final DragLayer layer;

    public DragLayerCleaner(DragLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void run()
    {
        DragLayer.setAnimating(this.layer, false);

        if (DragLayer.getAnimatedView(this.layer).getVisibility() == View.GONE)
        {
            this.layer.removeView(DragLayer.getAnimatedView(this.layer));

            DragLayer.setAnimatedView(this.layer, null);
        }
    }
}
