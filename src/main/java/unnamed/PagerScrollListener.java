/*
 * Callbacks for the start, progress and end of a page scroll, and for page selection.
 */
package unnamed;

public interface PagerScrollListener {

	public void onScrollStart(int view);

	public void onScrollUpdate(int target, int move, int total);

	public void onScrollEnd(int lastPage, int targetPage);

	public void onSelect(int index);
}
