/*
 * Drag-time action for one preview and screen index; its label and availability mirror the delete
 * state that bind last set on the preview.
 */
package unnamed;

import android.content.Context;

class ScreenDeleteAction implements ContextInfoProvider {
    final ScreenPreview preview;
    final int index;

    ScreenDeleteAction(ScreenPreview preview, int index) {
        this.preview = preview;
        this.index = index;
    }

    @Override
    public boolean isVisible(Context context) {
        // Each call starts the preview's delete flow for the index and then answers true.
        preview.confirmDelete(index);
        return true;
    }

    @Override
    public boolean isAvailable(Context context) {
        return preview.canDelete;
    }

    @Override
    public String getLabel(Context context) {
        return preview.deleteHint;
    }

    @Override
    public int getIconResId(Context context) {
        return 0;
    }
}
