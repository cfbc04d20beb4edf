package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

import java.util.List;

/**
 * Strip adapter over a menu's own items list (not a copy): each item is a ScreenEditIcon sized by
 * getItemSizes, spaced by getItemMargins, whose clicks go to the menu.
 */
abstract class GridAdapterBase<T> extends BaseAdapter {
    final BaseMenu menu;
    final List<T> items;

    GridAdapterBase(BaseMenu menu, List<T> items) {
        this.menu = menu;
        this.items = items;
    }

    protected abstract void bindItem(ScreenEditIcon icon, T item, ViewGroup parent);

    /** Items across one page of the strip. */
    public abstract int getSpanX();

    /** Items down one page of the strip. */
    public abstract int getSpanY();

    /** Width and height of one item. */
    public abstract int[] getItemSizes();

    /** Horizontal and vertical margin on each side of an item: the free room shared out evenly. */
    public int[] getItemMargins() {
        int[] sizes = getItemSizes();
        return new int[] { menu.computeMargin(menu.getContentWidth(), sizes[0], getSpanX(), 2.0F),
                menu.computeMargin(menu.getContentHeight(), sizes[1], getSpanY(), 2.0F) };
    }

    /** Size of a thumbnail: the item size unless an adapter scales it. */
    public int[] getThumbSize() {
        return getItemSizes();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScreenEditIcon icon = convertView instanceof ScreenEditIcon ? (ScreenEditIcon) convertView
                : (ScreenEditIcon) LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_edit_icon, parent, false);
        icon.setOnClickListener(menu);
        bindItem(icon, items.get(position), parent);
        int[] sizes = getItemSizes();
        int[] margins = getItemMargins();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizes[0], sizes[1]);
        lp.setMargins(margins[0], margins[1], margins[0], margins[1]);
        icon.setLayoutParams(lp);
        return icon;
    }
}
