/*
 * Receives a chosen query and the tag saying where it came from.
 */
package unnamed;

public interface SuggestionPickListener {

    public abstract void onSuggestionPicked(String query, String inputTag);

}
