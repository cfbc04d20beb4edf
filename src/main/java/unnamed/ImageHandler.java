/*
 * Delivers finished cover loads to the grid: a result is kept only when its slot still belongs to
 * the same item index, and its bitmap is then bound to the row view found by id.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageHandler extends Handler {
	final ImageGridAdapter adapter;
	
	ImageHandler(ImageGridAdapter paramImageGridAdapter) {
		this.adapter = paramImageGridAdapter;
	}

	@Override
	public void handleMessage(Message message) {
		// slots is null after release, so late results are ignored.
		if (this.adapter.slots == null)
			return;

		ImageTask task = (ImageTask) message.obj;
		if (task == null)
			return;

		int key = task.position % this.adapter.cacheSize;
		ImageSlot slot = this.adapter.slots[key];
		switch (message.what) {
		case 1:
			if ((slot == null) || (slot.index != task.position)) {
				// The slot was reused for another item; drop the stale bitmap
				if (task.bitmap != null) {
					BitmapUtils.recycle(task.bitmap);
					// Clearing slot.bitmap when it holds the same object keeps the slot from
					// pointing to a recycled bitmap.
					if (slot != null && slot.bitmap == task.bitmap) {
						slot.bitmap = null;
					}
					task.bitmap = null;
				}
			}else if (task.bitmap != null) {
				slot.bitmap = task.bitmap;
				// Rows are found by id, which getView set to the row position; index 7 with 3
				// columns gives row 7/3 = 2.
				int row = task.position / this.adapter.getColumns();
				View convertView = this.adapter.listView
						.findViewById(row);
				if (convertView != null) {
					this.adapter.bindView(convertView, task.column,
							task.bitmap, task.data);
				}
			}

		// Case 1 continues into this branch, so every message also reaches Handler's own handling.
		default:
			super.handleMessage(message);
		}
	}
}
