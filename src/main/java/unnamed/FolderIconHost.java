/*
 * Contract for a folder's workspace icon: edit and open/close notices, drag hover reset and drop
 * acceptance, and access to its views.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.apps.components.IconView;

public interface FolderIconHost {

    void onEditStart();

    void onDragExit2(DragInfo dropInfo);

    void invalidate();

    void resetHover();

    View getContentView();

    IconView getIconView();

    boolean acceptDrop(DragInfo dragInfo, UserFolderListener cross);

    void onFolderOpened();

    void onFolderClosed();

}
