/*
 * A BaseSuggestion subtype that adds no members of its own.
 */
package unnamed;

public class SearchSuggestion extends BaseSuggestion {

}
