package unnamed;

/**
 * One app in the all-apps search list: the app, the title it is listed and searched under, and
 * whether it came from the launch history rather than the full list.
 */
public class AppEntry {
    public final ShortcutInfoSource info;
    public final String title;
    public final boolean isHistory;

    public AppEntry(ShortcutInfoSource info, String title, boolean isHistory) {
        this.info = info;
        this.title = title == null ? "" : title;
        this.isHistory = isHistory;
    }
}
