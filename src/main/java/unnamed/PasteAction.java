package unnamed;

/**
 * Told by the search field just before clipboard text is pasted into it.
 */
public interface PasteAction {
    void onPaste();
}
