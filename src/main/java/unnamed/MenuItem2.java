package unnamed;

/**
 * One menu entry. For shortcut and system-widget entries the caller sets iconRes and labelRes
 * after creation. Widget entries carry only info.
 */
class MenuItem2 {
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
    static MenuItem2 createSystemWidgetEntry() {
        MenuItem2 m = new MenuItem2();
        m.type = MenuItemType.SYSTEM_WIDGET_ENTRY;
        return m;
    }
    static MenuItem2 createShortcutEntry() {
        MenuItem2 m = new MenuItem2();
        m.type = MenuItemType.SHORTCUT;
        return m;
    }
    static MenuItem2 createLauncherWidgetEntry(WidgetDescriptor info) {
        MenuItem2 m = new MenuItem2();
        m.type = MenuItemType.LAUNCHER_WIDGET;
        m.info = info;
        return m;
    }
}
