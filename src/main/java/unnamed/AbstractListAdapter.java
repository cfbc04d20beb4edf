/*
 * Base for list adapters that take model items page by page through addItems and keep a click
 * listener and the hosting list view for subclasses to use.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class AbstractListAdapter<T extends ModelItem<?>> extends BaseAdapter {
	protected View.OnClickListener clickListener;
	protected AbsListView listView;

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setListView(AbsListView lv) {
		this.listView = lv;
	}

	/**
	 * Empty by default; subclasses may override it to react to a new size.
	 */
	public void onSizeChanged(int w, int h) {
	}

	public abstract void addItems(T item);

	/**
	 * Drops every item, before a list loads from its first page again.
	 */
	public abstract void clear();

	public abstract void refresh();

}
