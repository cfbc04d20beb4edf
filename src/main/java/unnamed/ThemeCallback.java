package unnamed;

public interface ThemeCallback {

	/**
	 * The callback interface for fetching a theme.
	 */
	void onThemeReady(ThemeBase pTheme);

}
