/*
 * Edit-mode menu that lists a shortcut entry, a system-widget entry and one entry per launcher
 * widget type, and acts on clicks and long presses. loadItems builds the list in stages tracked by
 * state, calling postReloadIfNeeded so that a detach, a close or a pending reload abandons the
 * build and posts a reload instead. Theme broadcasts reach the menu through ThemeReceiver and
 * EditModeHandler, which call refresh to rebuild the widget entries. refresh, postReloadIfNeeded
 * and the clearing in onDetach share the menu's lock.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;
import com.qihoo360.minilauncher.widget.WidgetView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EditModeMenu extends BaseMenu implements View.OnLongClickListener {
    Context context;
    /**
     * EditItemAdapter is built over this same list, so loadItems replaces its contents in place
     * and never swaps the reference.
     */
    ArrayList<EditModeMenuItem> items = new ArrayList<EditModeMenuItem>();
    private BaseAdapter adapter;
    private ThemeReceiver themeReceiver;
    /**
     * NONE adds the two fixed entries, MORE rebuilds the widget entries, and DONE only publishes
     * the built list.
     */
    private EditState state = EditState.NONE;
    /**
     * Volatile because it is written from the handler and read by postReloadIfNeeded during a
     * build.
     */
    volatile boolean pendingReload = false;
    Handler handler;

    public EditModeMenu(Context context, ScreenEditView content, TextView titleBar) {
        super(context, content, titleBar);
        this.context = context;
        // The handler binds to the looper of the thread that runs this constructor.
        handler = new EditModeHandler(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_edit_mode;
    }

    @Override
    protected int getRowCount() {
        return 0;
    }

    @Override
    protected int getColumnCount() {
        return 0;
    }

    @Override
    protected void onItemClick(View v) {
        Object tag = v.getTag();
        // Only views tagged with an EditModeMenuItem are menu entries. Clicks on any other view are
        // ignored.
        if (tag == null || !(tag instanceof EditModeMenuItem)) {
            return;
        }
        EditModeMenuItem menuItem = (EditModeMenuItem) tag;
        // Shortcut and system-widget entries open the matching picker; any other entry adds its
        // widget descriptor as a pending widget.
        if (menuItem.isSystemWidgetEntry()) {
            menuHost.getLauncher().openWidgetPicker();
        } else if (menuItem.isShortcut()) {
            menuHost.getLauncher().openShortcutPicker();
        } else {
            WidgetDescriptor info = menuItem.getInfo();
            menuHost.getLauncher().addPendingWidget(info);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof EditModeMenuItem)) {
            return false;
        }
        // While the workspace is locked no drag starts and the long press is not consumed.
        if (menuHost.getLauncher().isWorkspaceLocked()) {
            return false;
        }
        final ScreenEditIcon button = (ScreenEditIcon) v;
        if (button.isColorFilterEnabled()) {
            button.clearIconColorFilter();
        }
        EditModeMenuItem menuItem = (EditModeMenuItem) tag;
        switch (menuItem.type) {
        case SYSTEM_WIDGET_ENTRY:
        case SHORTCUT:
            // not support
            break;
        case LAUNCHER_WIDGET:
            // Only launcher-widget entries start a drag; the method returns false in every case.
            menuHost.getLauncher().getDragControllerRef().startDragView(button.appIcon, this.menuHost, menuItem.info, 1,
                    true, true);
        }
        return false;
    }

    @Override
    protected void onAttach() {
        registerThemeReceiver();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        unregisterThemeReceiver();
        synchronized (this) {
            // Cleared under the same lock as refresh and postReloadIfNeeded. The adapter shares
            // this list, so the next show builds it again from the start.
            items.clear();
            state = EditState.NONE;
        }
    }

    private void registerThemeReceiver() {
        if (themeReceiver == null) {
            themeReceiver = new ThemeReceiver(this);
        }
        try {
            // A failed registration is ignored, so the menu then gets no theme updates.
            context.registerReceiver(themeReceiver, themeReceiver.themeFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterThemeReceiver() {
        if (themeReceiver != null) {
            try {
                context.unregisterReceiver(themeReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Example: label "Clock (4×2)" with spans 4 and 2 gives tag "4×2"; the bracketed tag is
     * removed, leaving "Clock ", and the result is "Clock  4×2". For a height of 5, a "×4" tag in
     * the label is the one removed.
     */
    final String formatLabel(String labelText, int spanX, int spanY) {
        String sizeTag = formatSize(spanX, spanY);
        String sizeTag2 = null;
        if (spanY == 5) {
            String fourHighTag = formatSize(spanX, 4);
            if (labelText.contains(fourHighTag)) {
                sizeTag2 = fourHighTag;
            }
        }
        String sx = "";
        if (sizeTag2 != null) {
            sx = sizeTag2;
        } else {
            sx = sizeTag;
        }
        if (labelText.contains(sx)) {
            // replaceFirst takes a regular expression, so ASCII parentheses are escaped; the
            // full-width brackets need no escaping.
            if (labelText.contains("(" + sx + ")")) {
                sx = "\\(" + sx + "\\)";
            } else if (labelText.contains("\uFF08" + sx + "\uFF09")) {
                sx = "\uFF08" + sx + "\uFF09";
            }
            labelText = labelText.replaceFirst(sx, "");
        }
        // The real size tag is always appended, even when the label had none.
        labelText = labelText + " " + sizeTag;
        return labelText;
    }

    private String formatSize(int spanX, int spanY) {
        return spanX + "\u00D7" + spanY;
    }

    @Override
    protected void loadItems() {
        // Work on a copy so the shared list only changes in the DONE step.
        List<EditModeMenuItem> list = new ArrayList<EditModeMenuItem>(items);
        // The cases fall through: NONE adds the fixed entries and continues into MORE, and MORE
        // continues into DONE.
        switch (state) {
        case NONE:
            EditModeMenuItem item1 = EditModeMenuItem.createShortcutEntry();
            item1.iconRes = R.drawable.screen_edit_add_shortcut_inwidget;
            item1.labelRes = R.string.screenedit_menu_add_shortcut;
            list.add(item1);
            EditModeMenuItem item2 = EditModeMenuItem.createSystemWidgetEntry();
            item2.iconRes = R.drawable.screen_edit_add_syswidget;
            item2.labelRes = R.string.screenedit_menu_widget_system;
            list.add(item2);
        case MORE: {
            // clear all widget items
            while (list.size() > 2) {
                list.remove(list.size() - 1);
            }
            // True when detached, closing or a reload is pending; leaving here skips DONE, so the
            // shared list and state stay as they were.
            if (postReloadIfNeeded()) {
                break;
            }

            // launcher widget entries already placed on the desktop (container -100)
            Set<Object> existsTypes = new HashSet<Object>();
            for (WidgetView widgetView : menuHost.getLauncher()
                    .getWidgets()) {
                if (widgetView != null 
                      && (widgetView.getInfo() != null) 
                      && (widgetView.getInfo().container == -100L)) {
                    existsTypes.add(widgetView.getInfo().appWidgetId);
                }
            }
            List<WidgetDescriptor> widgetList = WidgetDescriptor
                    .getWidgetTypes(context);
            // move the widget-types already in use to the bottom
            List<WidgetDescriptor> currentWidgetList = new ArrayList<WidgetDescriptor>();
            // Removing through the iterator keeps the loop valid and the order stable: with types
            // A, B, C and B in use the list becomes A, C, B.
            for (Iterator<WidgetDescriptor> iterator = widgetList.iterator(); iterator
                    .hasNext();) {
                WidgetDescriptor info = iterator.next();
                if (existsTypes.contains(info.widgetType)) {
                    iterator.remove();
                    currentWidgetList.add(info);
                }
            }
            widgetList.addAll(currentWidgetList);

            for (WidgetDescriptor info : widgetList) {
                // Checked for each descriptor so a theme change or detach stops the build midway
                // without publishing a partial list.
                if (postReloadIfNeeded()) {
                    return;
                }
                EditModeMenuItem menuWidget = EditModeMenuItem
                        .createLauncherWidgetEntry(info);
                list.add(menuWidget);
            }
            if (postReloadIfNeeded()) {
                return;
            }
            // DONE makes later loads reuse this list until refresh sets the state back to MORE.
            state = EditState.DONE;
        }
        case DONE:
            items.clear();
            items.addAll(list);
            // The adapter is created once, after the first complete list, and reused afterwards.
            if (adapter == null) {
                adapter = new EditItemAdapter(this);
            }
            break;
        }
    }

    /**
     * DONE turns into MORE so the next load rebuilds only the widget entries; NONE stays NONE.
     */
    final synchronized void refresh(boolean allowWidgetCanDoItStateLoop) {
        if (state == EditState.DONE) {
            state = EditState.MORE;
        }
        pendingReload = false;
        // The menu host reloads the menu only while it is attached and not closing.
        if (attached && !isClosing()) {
            menuHost.reloadMenu(this);
        }
    }

    /**
     * Returns false only when attached, not closing and no reload is pending; otherwise it posts a
     * direct reload, which EditModeHandler carries out only if a reload is pending.
     */
    private synchronized boolean postReloadIfNeeded() {
        if (attached
                && (!pendingReload && (!isClosing()))) {
            return false;
        }
        handler.sendEmptyMessage(EditModeHandler.MSG_DIRECT_RELOAD);
        return true;
    }

}
