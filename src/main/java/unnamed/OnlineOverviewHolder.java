/*
 * Wraps the three overview item views of one row and binds or resets one column at a time. Column
 * indexes 0 to 2 map to the views with ids item1 to item3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.OnlineOverviewItem;

public class OnlineOverviewHolder {
	final OnlineOverviewAdapter adapter;
	public OnlineOverviewItem[] items;

	public OnlineOverviewHolder(OnlineOverviewAdapter adapter, View root) {
		this.adapter = adapter;
		items = new OnlineOverviewItem[3];
		items[0] = (OnlineOverviewItem) root.findViewById(R.id.item1);
		items[1] = (OnlineOverviewItem) root.findViewById(R.id.item2);
		items[2] = (OnlineOverviewItem) root.findViewById(R.id.item3);
	}

	public void bind(int column, Bitmap bitmap, Object data) {
		items[column].bind(bitmap, data);
		items[column].setTag(data);
		// The listener is reapplied on each bind, so a changed clickListener2 reaches recycled
		// rows.
		items[column].setOnClickListener(((OnlineOverviewAdapter) adapter).clickListener2);
	}

	public void clear(int column) {
		// Clearing the tag means a click on an emptied cell carries no data.
		items[column].reset();
		items[column].setTag(null);
	}
}
