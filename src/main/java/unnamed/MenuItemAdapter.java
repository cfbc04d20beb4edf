package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Feeds the menu grid with its entries, one view per entry.
 */
public class MenuItemAdapter extends BaseAdapter {
    private final MenuItemModel[] items;

    public MenuItemAdapter(MenuItemModel[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return items[position].index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items[position].getView(parent.getContext());
    }
}
