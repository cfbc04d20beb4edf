/*
 * Input for ThumbnailTask: the theme whose preview is wanted, plus a path that ThemeRowHolder sets
 * to the theme's code.
 */
package unnamed;

class PreviewRequest {
	public String    path;
	public ThemeBase theme;
	final ThemeGridAdapter adapter;

	public PreviewRequest(ThemeGridAdapter adapter, final String pPath, final ThemeBase pTheme) {
		super();
		this.adapter = adapter;
		theme = pTheme;
		path = pPath;
	}
}
