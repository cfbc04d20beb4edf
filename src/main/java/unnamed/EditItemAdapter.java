/*
 * Grid adapter that turns the edit-mode menu's shared item list into ScreenEditIcon cells. Entries
 * with an icon resource show that icon and a string label. Widget entries show the descriptor's
 * icon and a label with their size appended, and start a drag on long press through the owning
 * menu. Every cell spans 2 by 2 and measures 140 by 97 dp, with margins computed by the menu.
 */
package unnamed;

import android.view.ViewGroup;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

class EditItemAdapter extends GridAdapterBase<EditModeMenuItem> {
    final EditModeMenu owner;
    public EditItemAdapter(EditModeMenu parent) {
        super(parent, parent.items);
        owner = parent;
    }

    @Override
    protected void bindItem(final ScreenEditIcon button,
            final EditModeMenuItem m, ViewGroup parent) {
        // onItemClick and onLongClick in EditModeMenu read this tag to decide what the cell does.
        button.setTag(m);
        button.setBackgroundResource(R.drawable.screen_edit_item_bg);
        int labelRes = m.labelRes;
        // A non-zero iconRes marks the shortcut and system-widget entries that loadItems creates;
        // launcher-widget entries leave it at 0 and carry a descriptor instead.
        if (m.iconRes != 0) {
            button.setIcon(m.iconRes);
            button.setText(labelRes);
            // no icon-tips for system-shortcut and system-widgets
            button.hideTip();
        } else {
            final WidgetDescriptor info = m.info;
            int spanX = info.getWidth();
            int spanY = info.getHeight();
            button.setIcon(m.info.getIcon());
            // formatLabel replaces any size tag already in the label with the descriptor's real
            // width×height.
            button.setText(owner.formatLabel(info.getLabel(), spanX, spanY));
            button.setColorFilterEnabled(true);
            button.clearIconColorFilter();
            // Only widget cells get the long-press listener, so only they can be dragged.
            button.setOnLongClickListener(owner);
        }
    }
    
    @Override
    public int getSpanX() {
        return 2;
    }
    
    @Override
    public int getSpanY() {
        return 2;
    }



    @Override
    public int[] getItemSizes() {
        return new int[] { IconLoader.dpToPx(owner.context, 140.0F), IconLoader.dpToPx(owner.context, 97.0F) };
    }



    @Override
    public int[] getItemMargins() {
        // Each margin comes from computeMargin with the content size, the matching item size from
        // getItemSizes, a span from the menu's current adapter and a factor (2 for width, 1 for
        // height).
        return new int[] { owner.computeMargin(owner.getContentWidth(), getItemSizes()[0], ((GridAdapterBase<?>)owner.getAdapter()).getSpanY(), 2.0F), owner.computeMargin(owner.getContentHeight(), getItemSizes()[1], ((GridAdapterBase<?>)owner.getAdapter()).getSpanX(), 1.0F) };
    }



}
