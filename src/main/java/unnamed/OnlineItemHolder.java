/*
 * Holds the views of one grid row of online items and binds store items into its columns. Arrays
 * are sized from the adapter's column count. Views are looked up only for the first two columns.
 * bindItem and clearItem fill or blank a column. The using-state helpers show an in-use icon for
 * the theme that getStatus reports as "USING".
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;

public class OnlineItemHolder<T> {
	final ImageGridAdapter adapter;
	public int[] positions;
	public View[] containers;
	public ImageView[] images;
	public View[] usingIcons;

	public OnlineItemHolder(ImageGridAdapter adapter, View root) {
		this.adapter = adapter;
		// All arrays share one length, the adapter's column count, so a column index is valid in
		// each.
		positions = new int[adapter.getColumns()];
		containers = new View[adapter.getColumns()];
		images = new ImageView[adapter.getColumns()];
		usingIcons = new View[adapter.getColumns()];

		// Only slots 0 and 1 are looked up; with more columns, later slots stay null.
		images[0] = (ImageView) root
				.findViewById(R.id.theme_store_online_list_item_img1);
		if (images.length > 1) {
			images[1] = (ImageView) root
					.findViewById(R.id.theme_store_online_list_item_img2);
		}
		containers[0] = root
				.findViewById(R.id.theme_store_online_list_item_container1);
		if (containers.length > 1) {
			containers[1] = root
					.findViewById(R.id.theme_store_online_list_item_container2);
		}
		usingIcons[0] = root
				.findViewById(R.id.online_list_item_in_using_icon1);
		if (usingIcons.length > 1) {
			usingIcons[1] = root
					.findViewById(R.id.online_list_item_in_using_icon2);
		}

		// -1 marks a column with no bound list position; up to three slots are reset.
		positions[0] = -1;
		if (positions.length > 1) {
			positions[1] = -1;
		}
		if (positions.length > 2) {
			positions[2] = -1;
		}

		// Images and containers share the adapter's one click listener, and null slots are
		// skipped.
		for (ImageView image : images) {
			if (image != null) {
				image.setOnClickListener(adapter.clickListener);
			}
		}

		for (View container : containers) {
			if (container != null) {
				container.setOnClickListener(adapter.clickListener);
			}
		}
	}

	public void clearItem(int column) {
		images[column].setImageBitmap(null);
		containers[column].setTag(null);
		// INVISIBLE keeps the empty cell's space, so the row layout does not shift.
		containers[column].setVisibility(View.INVISIBLE);
	}

	/**
	 * Only OnlineStoreItem data is bound; other data leaves the column unchanged. The item goes
	 * into both the container and image tags, so either clicked view identifies it.
	 */
	public void bindItem(int column, Bitmap bitmap, Object data) {
		if (data instanceof OnlineStoreItem) {
			OnlineStoreItem item = (OnlineStoreItem) data;
			containers[column].setTag(item);
			images[column].setTag(item);
			adapter.applyBitmap(images[column], bitmap);
			
			if (data instanceof ThemeInfo2) {
				updateUsingState(column, (ThemeInfo2) item);
			}
		}
	}
	
	private void updateUsingState(int column, ThemeInfo2 item) {
		String usingState = ThemeInfo2.getStatus(item, adapter.context);
		if (usingIcons[column] != null) {
			// The icon is hidden first, so a recycled cell never keeps the previous item's in-use
			// mark.
			usingIcons[column].setVisibility(View.GONE);
		}
		
		if (usingState.equals("USING")) {
			if (usingIcons[column] != null) {
				usingIcons[column].setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Re-reads each column's status from the item stored in its container tag, so icons update
	 * without rebinding bitmaps.
	 */
	public void refreshUsingStates() {
		for (int i=0; i<adapter.getColumns(); i++) {
			if (containers[i] != null && containers[i].getTag() != null) {
				if (containers[i].getTag() instanceof ThemeInfo2) {
					updateUsingState(i, (ThemeInfo2) containers[i].getTag());
				}
			}
		}
	}
}
