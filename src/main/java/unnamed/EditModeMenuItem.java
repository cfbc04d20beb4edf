/*
 * One entry in the edit-mode menu. Its type selects what a click and a long press do. Shortcut and
 * system-widget entries carry icon and label resources that the caller sets, while launcher-widget
 * entries carry a widget descriptor. The factories set only the type and, for widgets, the
 * descriptor.
 */
package unnamed;

class EditModeMenuItem {
    MenuItemType type;
    int labelRes;
    /** for shortcuts and system-widgets */
    int iconRes;
    /** for widget */
    WidgetDescriptor info;
    
    boolean isSystemWidgetEntry() {
        return type == MenuItemType.SYSTEM_WIDGET_ENTRY;
    }
    boolean isShortcut() {
        return type == MenuItemType.SHORTCUT;
    }
    WidgetDescriptor getInfo() {
        return info;
    }
    static EditModeMenuItem createSystemWidgetEntry() {
        EditModeMenuItem m = new EditModeMenuItem();
        m.type = MenuItemType.SYSTEM_WIDGET_ENTRY;
        return m;
    }
    static EditModeMenuItem createShortcutEntry() {
        EditModeMenuItem m = new EditModeMenuItem();
        m.type = MenuItemType.SHORTCUT;
        return m;
    }
    static EditModeMenuItem createLauncherWidgetEntry(WidgetDescriptor info) {
        EditModeMenuItem m = new EditModeMenuItem();
        m.type = MenuItemType.LAUNCHER_WIDGET;
        m.info = info;
        return m;
    }
}
