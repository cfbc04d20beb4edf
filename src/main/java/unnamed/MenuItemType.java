/*
 * Kinds of edit-menu entry; each one selects a different click and long-press action.
 */
package unnamed;

enum MenuItemType {
SYSTEM_WIDGET_ENTRY, LAUNCHER_WIDGET, SHORTCUT
}
