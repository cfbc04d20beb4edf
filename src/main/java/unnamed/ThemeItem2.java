package unnamed;

/**
 * A minimal view of a listed item. LoadRequest uses getCover as the thumbnail URL.
 */
public interface ThemeItem2 {
    String getCover();
    String getId();
}
