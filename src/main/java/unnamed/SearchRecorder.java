package unnamed;

/**
 * Runs a search for words the user picked; source names where they were picked.
 */
public interface SearchRecorder {
    void launchSearch(String keyword, String source);
}
