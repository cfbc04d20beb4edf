/*
 * A suggestion holding display text and a flag for whether it is enabled.
 */
package unnamed;

public class SuggestionItem extends BaseSuggestion {

    public String text;
    public boolean enabled;

    public SuggestionItem(String _text, boolean _enabled) {
        text = _text;
        enabled = _enabled;
    }

}
