/*
 * Input of a font preview request: the font and its directory path.
 */
package unnamed;

class FontLocalLoadParams {
	public FontBase font;
	public String path;
	final FontGridAdapter owner;

	public FontLocalLoadParams(FontGridAdapter owner, String path, FontBase font) {
		this.owner = owner;
		this.font = font;
		this.path = path;
	}
}
