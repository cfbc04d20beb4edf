/*
 * A text suggestion row; matched stops it from being listed twice.
 */
package unnamed;

public class SuggestionEntry extends BaseSuggestion {
	public String text;
	public boolean matched;

	public SuggestionEntry(String title) {
		super();
		this.text = title;
	}

}
