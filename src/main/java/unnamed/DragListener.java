/*
 * Receives the start of a drag, given either the source view or an icon drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface DragListener
{
    void onDragStartWithView(Object associatedObject, View sourceView);

    void onDragStartWithIcon(Object associatedObject, Drawable icon);
}
