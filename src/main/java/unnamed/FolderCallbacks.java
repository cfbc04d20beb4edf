/*
 * Contract that the folder adapter and animator call for folder state (read-only, edit mode,
 * dragged item), new-app marks, item-bound animation, and the folder's model and icon view.
 */
package unnamed;

import android.content.ComponentName;
import android.view.View;

public interface FolderCallbacks {

    FolderModel getDragController();

    boolean isReadOnly();

    boolean isEditMode();

    void onItemViewBound(View view, int index);

    void onItemSelected(DesktopItem item);

    boolean isComponentNew(ComponentName component);

    FolderIconHost getFolderView();

    boolean shouldAnimateItems();

    boolean canDropItem(DesktopItem item, Object source);

    DesktopItem getDraggedItem();

}
