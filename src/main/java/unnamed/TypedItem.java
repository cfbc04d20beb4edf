package unnamed;

/**
 * A folder that recommendations are kept for: its row id keys the stored recommendations, and its
 * category picks what the recommend server is asked for.
 */
public interface TypedItem {
    long getId();

    String getTitle();

    /** The category column; at or above 0, or at or below -100, for a folder that gets recommendations. */
    int getCategory();
}
