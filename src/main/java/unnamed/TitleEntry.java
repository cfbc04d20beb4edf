/*
 * A title row whose text SuggestionAdapter shows as a header.
 */
package unnamed;

public class TitleEntry extends BaseSuggestion {
	public String text;

	public TitleEntry(String text) {
		super();
		this.text = text;
	}
}
