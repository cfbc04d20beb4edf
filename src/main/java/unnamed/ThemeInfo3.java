package unnamed;

public class ThemeInfo3 {
	public String title;
	public String author;
	public String description;

	public long   modifiedTime;
	public String previewUrl;

}
