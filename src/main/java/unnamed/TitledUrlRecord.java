/*
 * A plain mutable record of an id, title, URL, count and time, each with a getter and setter and
 * no checks. The id is a boxed Long that can be null, while count and time default to 0.
 */
package unnamed;

public class TitledUrlRecord {
	private Long id;
    private String title;
    private int count;
    private String url;
    private long time;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
