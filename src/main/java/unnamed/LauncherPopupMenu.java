package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.components.menu.MenuView;

/**
 * The launcher's menu: a grid of entries over a shaded screen, in a popup over the launcher's
 * window. A pick closes the popup, then hands the entry's index to the listener; a tap beside the
 * grid or back only closes it. The owner hears of each closing.
 */
public class LauncherPopupMenu implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, View.OnClickListener {
    private final Launcher launcher;
    private final LauncherMenu owner;
    private final MenuView menuView;
    private final PopupWindow popup;
    private PopupMenuPickListener listener;
    private MenuItemModel[] items;

    public LauncherPopupMenu(Launcher launcher, LauncherMenu owner) {
        this.launcher = launcher;
        this.owner = owner;
        menuView = (MenuView) LayoutInflater.from(launcher).inflate(R.layout.menu, null, false);
        menuView.setLauncher(launcher);
        menuView.setOnClickListener(this);
        menuView.menuGrid.setOnItemClickListener(this);
        popup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOnDismissListener(this);
    }

    public void setColumns(int columns) {
        menuView.menuGrid.setNumColumns(columns);
    }

    public void setListener(PopupMenuPickListener listener) {
        this.listener = listener;
    }

    public void setItems(MenuItemModel[] items) {
        this.items = items;
        menuView.menuGrid.setAdapter(new MenuItemAdapter(items));
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        popup.showAtLocation(launcher.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        menuView.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = items[position].index;
        owner.onDismiss();
        listener.onIndexChanged(index);
    }

    /** A tap on the shading beside the grid. */
    @Override
    public void onClick(View v) {
        owner.onDismiss();
    }

    @Override
    public void onDismiss() {
        menuView.hide();
        owner.onDismiss();
    }
}
