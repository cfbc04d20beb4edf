/*
 * Serves as the FolderIconHost for an icon widget and sends folder open and close feedback to the
 * right icon. When the widget's item sits in a folder the Launcher knows and that folder has an
 * icon view, that folder icon is toggled; otherwise the widget's own icon is. Drops are always
 * refused and the edit and hover hooks do nothing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.widget.IconWidgetView;

public class IconWidgetController implements FolderIconHost {

    private Launcher launcher;
    private IconWidgetView widgetView;

    @Override
    public boolean acceptDrop(DragInfo dragInfo, UserFolderListener listener) {
        return false;
    }

    @Override
    public void onDragExit2(DragInfo dragInfo) {

    }

    /**
     * Opening shows only the image and redraws with invalidate; closing restores the full icon and
     * uses postInvalidate, which may be called off the UI thread.
     */
    @Override
    public void onFolderOpened() {
        UserFolderInfo folder = null;
        if (widgetView.getInfo().getContainer() >= 0)
            folder = launcher.getFolderById(widgetView.getInfo().getContainer());
        if (folder != null && folder.iconView != null) {
            folder.iconView.setShowImageOnly(true);
            folder.iconView.invalidate();
            return;
        }
        widgetView.getIconView().setShowImageOnly(true);
        widgetView.getIconView().invalidate();
    }

    @Override
    public void onFolderClosed() {
        UserFolderInfo folder = null;
        if (widgetView.getInfo().getContainer() >= 0)
            folder = launcher.getFolderById(widgetView.getInfo().getContainer());
        if (folder != null && folder.iconView != null) {
            folder.iconView.setShowImageOnly(false);
            folder.iconView.postInvalidate();
            return;
        }
        widgetView.getIconView().setShowImageOnly(false);
        widgetView.getIconView().postInvalidate();
    }

    @Override
    public void onEditStart() {

    }

    @Override
    public void resetHover() {

    }

    @Override
    public void invalidate() {

    }

    @Override
    public IconView getIconView() {
        return widgetView.getIconView();
    }

    /**
     * Uses the same lookup as the open and close handlers, so callers get the folder icon view
     * when there is one, else the widget view itself.
     */
    @Override
    public View getContentView() {
        if (widgetView.getInfo().getContainer() >= 0) {
            UserFolderInfo folder = launcher.getFolderById(widgetView.getInfo().getContainer());
            if (folder != null && folder.iconView != null)
                return folder.iconView;
        }
        return widgetView;
    }
}
