package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under the anchor showing the visible entries of a menu Item. Choosing an
 * enabled entry runs its listener and closes the list. It is shown as soon as it is built.
 */
public class BasePopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private final ListPopupWindow window;
    private final List<MenuItemData> shown = new ArrayList<MenuItemData>();

    /**
     * With useTwoStepDismiss a touch outside the list only closes it and does not reach the page
     * below, so acting on the page takes a second touch.
     */
    public BasePopup(Context context, Item item, View anchor, boolean useTwoStepDismiss) {
        for (MenuItemData entry : item.getEntries()) {
            if (entry.isVisible()) {
                shown.add(entry);
            }
        }
        window = new ListPopupWindow(context);
        window.setAdapter(new EntryAdapter(context, shown));
        window.setAnchorView(anchor);
        window.setModal(useTwoStepDismiss);
        window.setContentWidth(context.getResources().getDimensionPixelSize(R.dimen.preview_menu_popup_width));
        window.setOnItemClickListener(this);
        window.setOnDismissListener(this);
        if (!shown.isEmpty()) {
            window.show();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MenuItemData entry = shown.get(position);
        if (entry.isEnabled()) {
            entry.invoke();
            dismiss();
        }
    }

    /**
     * Called once the list has closed, however it was closed.
     */
    @Override
    public void onDismiss() {
    }

    private static class EntryAdapter extends ArrayAdapter<MenuItemData> {
        EntryAdapter(Context context, List<MenuItemData> entries) {
            super(context, android.R.layout.simple_list_item_1, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextView v = (TextView) super.getView(position, convertView, parent);
            final MenuItemData entry = getItem(position);
            v.setText(entry.getTitle());
            v.setEnabled(entry.isEnabled());
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }
    }
}
