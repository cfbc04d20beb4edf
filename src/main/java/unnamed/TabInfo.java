package unnamed;

/**
 * One tab of an older store screen: its title text and the fragment class shown under it.
 */
public class TabInfo {
    public final String title;
    public final Class<?> clazz;

    public TabInfo(String title, Class<?> clazz) {
        this.title = title;
        this.clazz = clazz;
    }
}
