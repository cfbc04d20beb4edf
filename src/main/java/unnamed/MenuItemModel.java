package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One entry of the launcher's menu: the index the menu listener acts on, its title and its icon
 * (0 for none). The entry keeps its inflated view while the menu is on screen.
 */
public class MenuItemModel {
    public final int index;
    public final CharSequence title;
    public final int iconResId;

    private MenuItemViewHolder itemView;

    public MenuItemModel(int index, CharSequence title, int iconResId) {
        this.index = index;
        this.title = title;
        this.iconResId = iconResId;
    }

    /**
     * The entry's view, inflated and bound on first use.
     */
    View getView(Context context) {
        if (itemView == null) {
            itemView = new MenuItemViewHolder(context, this);
        }
        return itemView.getView();
    }

    /**
     * The menu left the window: the view is dropped so the next showing inflates a fresh one.
     */
    public void onDetached(Context context) {
        itemView = null;
    }
}
