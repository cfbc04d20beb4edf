package unnamed;

import android.view.View;

/**
 * position is the item index and column is the cell within its row.
 */
public class ImageTask extends BitmapRequest {
	public int column;
	public int position;
	public View view;
	public Object data;

	public ImageTask(View view, int position, int column, Object data) {
		this.view = view;
		this.position = position;
		this.data = data;
		this.column = column;
	}

	@Override
	public String getUrl() {
		// Only OnlineStoreItem data carries a cover URL. Any other data gives null.
		if (this.data instanceof OnlineStoreItem) {
			return ((OnlineStoreItem) this.data).getCover();
		}
		return null;
	}
}
