package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched since the launcher started, newest first, offered again as suggestions for
 * what the user types.
 */
public class HistoryStore {

    private static final int MAX_SIZE = 50;

    private static final List<String> searched = new ArrayList<String>();

    /**
     * Moves the keyword to the front, dropping an earlier copy that differs only in case.
     */
    public static synchronized void add(String keyword) {
        String word = keyword.trim();
        for (int i = searched.size() - 1; i >= 0; i--) {
            if (searched.get(i).equalsIgnoreCase(word)) {
                searched.remove(i);
            }
        }
        searched.add(0, word);
        if (searched.size() > MAX_SIZE) {
            searched.remove(searched.size() - 1);
        }
    }

    /**
     * New entries for each searched word that holds the query, ignoring case, newest first.
     */
    public static synchronized List<SuggestionEntry> getSuggestions(String query) {
        String lower = query.toLowerCase();
        List<SuggestionEntry> result = new ArrayList<SuggestionEntry>();
        for (String word : searched) {
            if (word.toLowerCase().contains(lower)) {
                result.add(new SuggestionEntry(word));
            }
        }
        return result;
    }
}
