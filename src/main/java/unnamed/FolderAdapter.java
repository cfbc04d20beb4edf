/*
 * Binds folder items to icon views, with an optional footer view added after the items. getCount
 * reserves one extra slot when a footer is set, and getView returns the footer for that last
 * position. Every other position gets an inflated or reused icon view. Each icon takes its click
 * handlers, new-app tip and visibility from the FolderCallbacks host, which hides the item being
 * dragged in edit mode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.FolderAppIcon;

import java.util.List;

public class FolderAdapter extends ArrayAdapter<DesktopItem> {

    private final LayoutInflater inflater;
    private final IconCache iconCache;

    private final FolderCallbacks callbacks;
    private View footerView;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public FolderAdapter(Context context, FolderCallbacks folder,
                         View.OnClickListener clickListener, View.OnLongClickListener longClickListener, List<DesktopItem> objects) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        iconCache = IconCache.getInstance(context);
        callbacks = folder;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // This position exists only when a footer is set, because getCount then adds one slot. For
        // example, 3 items plus a footer give positions 0..3, and position 3 returns footerView.
        if (position == this.getAppCount()) {
            view = footerView;
        } else {
            // A recycled footer view can't be rebound as an icon, so a fresh icon layout is
            // inflated in its place.
            if (convertView == null || (footerView != null && convertView == footerView)) {
                final int iconId = R.layout.user_folder_boxed;
                convertView = inflater.inflate(iconId, parent, false);
                convertView.setHapticFeedbackEnabled(false);
            }
            view = convertView;

            final DesktopItem item = getItem(position);

            FolderAppIcon icon = (FolderAppIcon) view;
            icon.setIcon(item.loadDrawable(iconCache));
            icon.setText(item.getLabel());
            icon.setTag(item);

            icon.setOnClickListener(clickListener);
            icon.setOnLongClickListener(longClickListener);
            icon.setItemTag(item.getTag());
            // GONE keeps the dragged item's cell from being drawn while its view stays bound.
            view.setVisibility(shouldShowItem(item) ? View.VISIBLE : View.GONE);
            if (item.getIntent() != null && callbacks.isComponentNew(item.getIntent().getComponent())) {
                icon.showTip(TipType.TIP_NEW, false);
            } else {
                icon.hideTip();
            }

            view.clearAnimation();
            // The host can animate a view right after it is bound; clearAnimation above stops a
            // recycled view from carrying an old animation into this position.
            if (callbacks.shouldAnimateItems()) {
                callbacks.onItemViewBound(view, position);
            }
        }

        return view;
    }

    /**
     * An item is hidden only when the folder is writable, in edit mode, and the item is the very
     * instance being dragged; the check compares references, not equality.
     */
    private boolean shouldShowItem(final DesktopItem item) {
        return callbacks.isReadOnly()
                || !callbacks.isEditMode()
                || item != callbacks.getDraggedItem();
    }

    public void addFooter() {
        final int iconId = R.layout.user_folder_boxed;
        // Inflated without a parent, so it has no layout params until the list takes it from
        // getView.
        footerView = inflater.inflate(iconId, null);
    }

    public void removeFooter() {
        footerView = null;
    }

    boolean hasFooter() {
        return footerView != null;
    }

    /**
     * Item count without the footer slot; getView compares positions against this to find the
     * footer.
     */
    int getAppCount() {
        return super.getCount();
    }

    @Override
    public int getCount() {
        return footerView == null ? super.getCount() : super.getCount() + 1;
    }

}
