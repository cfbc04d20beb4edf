/*
 * Plain mutable holder for a theme's descriptive text, modification time and preview URL.
 */
package unnamed;

public class ThemeMetadata {
	public String title;
	public String author;
	public String description;

	public long   modifiedTime;
	public String previewUrl;

}
