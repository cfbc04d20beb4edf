/*
 * Adapter base for three-column online overview rows. Each row keeps an OnlineOverviewHolder in
 * its view tag, created on first use and reused when the view is recycled. Empty and bitmap
 * bindings go to that holder's columns, and a second click listener is given to each bound item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public abstract class OnlineOverviewAdapter extends ThumbnailAdapter {
	View.OnClickListener clickListener2;
	
	public OnlineOverviewAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getCacheKey() {
		// The wallpaper preview directory serves as the thumbnail cache key.
		return StoragePaths.WALLPAPER_PREVIEW_DIR;
	}
	
	@Override
	public void bindEmpty(View view, int column) {
		getHolder(view).clear(column);
	}

	@Override
	public void bindBitmap(View view, int column, Bitmap image, Object item) {
		getHolder(view).bind(column, image, item);
	}
	
	/**
	 * The holder reads this field at bind time, so it must be set before rows are bound.
	 */
	public void setClickListener2(View.OnClickListener clickListener) {
		this.clickListener2 = clickListener;
	}

	protected OnlineOverviewHolder getHolder(View view) {
		Object tag = view.getTag();
		// A tag of another type is replaced, so the view's tag is overwritten with the holder.
		if (tag == null || !(tag instanceof OnlineOverviewHolder)) {
			tag = new OnlineOverviewHolder(this, view);
			view.setTag(tag);
		}
		return (OnlineOverviewHolder) tag;
	}
}
