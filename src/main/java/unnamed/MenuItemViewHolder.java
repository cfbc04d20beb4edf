/*
 * Inflates the menu_item layout with no parent, casts its root to MenuItem and binds the given
 * model to it. getView returns that same bound view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.components.menu.MenuItem;

public class MenuItemViewHolder {
    public final MenuItem menuItem;

    public MenuItemViewHolder(Context context, MenuItemModel menuItemModel) {
        // The layout root must be a MenuItem, or the cast throws ClassCastException.
        menuItem = (MenuItem) LayoutInflater.from(context).inflate(
                R.layout.menu_item, null, false);
        menuItem.bind(menuItemModel);
    }

    public View getView() {
        return menuItem;
    }
}
