/*
 * Grid adapter for store items where each list row shows getColumns() items and covers are fetched
 * by a background BitmapLoader. Loaded bitmaps live in a fixed ring of 27 slots keyed by item
 * index modulo 27, so at most that many covers are held at once. Results come back through
 * onLoadSucceeded, are posted to ImageHandler on the adapter's thread and are bound to the row
 * view found by its id. release frees the bitmaps and stops the loader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.qihoo360.minilauncher.R;

public abstract class ImageGridAdapter<T extends ModelItem<?>> extends
		AbstractListAdapter<T> implements BitmapRequestListener {
	protected Context context;
	/**
	 * Flat list of items from all pages added so far; row r holds items r*columns up to
	 * r*columns+columns-1.
	 */
	protected List items = new ArrayList();
	private BitmapLoader loader;
	private Handler handler;
	private Drawable placeholder;
	/**
	 * Slot count; items whose indexes differ by 27, such as 3 and 30, share one slot.
	 */
	int cacheSize = 27;
	ImageSlot[] slots = null;

	public ImageGridAdapter(Context context) {
		// ImageHandler is created on the constructing thread, so load results are handled there.
		this.handler = new ImageHandler(this);

		this.context = context;
		this.placeholder = context.getResources().getDrawable(
				R.drawable.picture_placeholder);
		initLoader();
	}

	public abstract int getLayoutRes();

	public abstract int getColumns();

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		View convertView = convert;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					getLayoutRes(), null);
		}
		// The row position is stored as the view id so ImageHandler can find this row again with
		// findViewById.
		convertView.setId(position);

		if (convertView != null)
			loadImages(convertView, position);

		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up, e.g. 10 items in 3 columns gives 4 rows.
		int result = items.size() > 0 ? (int) FloatMath
				.ceil((items.size() * 1.0f) / getColumns()) : 0;
		return result;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onLoadFailed(BitmapRequest req) {
	}

	@Override
	public void onLoadSucceeded(BitmapRequest req) {
		// Called from the loader; the request, an ImageTask made in loadImages, is handed to the
		// handler as message 1.
		Message msg = this.handler.obtainMessage();
		msg.obj = req;
		msg.what = 1;
		msg.sendToTarget();
	}

	public void release() {
		// After recycling, slots is set to null, which makes ImageHandler drop any late results.
		for (ImageSlot slot : this.slots) {
			if (slot == null || slot.bitmap == null)
				continue;
			BitmapUtils.recycle(slot.bitmap);
		}

		this.slots = null;

		ThreadStopper.stopLoader(loader);
		loader = null;
	}

	private void initLoader() {
		// Slots must exist before the loader starts, since results are matched against them.
		this.slots = new ImageSlot[this.cacheSize];
		this.loader = new BitmapLoader(this.context);
		this.loader.setListener(this);
		this.loader.setCacheDir(getCachePath());
		this.loader.start();
	}

	private void loadImages(View view, int position) {
		int columns = getColumns();
		for (int i = 0; i < columns; i++) {
			int index = position * columns + i;
			// Cells past the end of the list are cleared.
			if (index > this.items.size() - 1) {
				clearView(view, i);
			} else {
				Object data = this.items.get(index);
				int key = index % this.cacheSize;
				ImageSlot slot = this.slots[key];
				if (slot != null) {
					// A hit needs the same index and a loaded bitmap; otherwise the slot is taken
					// over for this index.
					if ((slot.index == index) && (slot.bitmap != null)) {
						bindView(view, i, slot.bitmap, data);
						continue;
					}
				} else {
					slot = new ImageSlot();
					this.slots[key] = slot;
				}
				// The bitmap of the earlier item in this slot is recycled before the slot is
				// reassigned, e.g. index 30 evicts index 3.
				if (slot.bitmap != null) {
					BitmapUtils.recycle(slot.bitmap);
				}
				slot.index = index;
				slot.bitmap = null;
				this.loader.requestLoad(new ImageTask(view, index, i, data));
				// The cell is bound at once with no bitmap and filled in when the load finishes.
				bindView(view, i, null, data);
			}
		}
	}

	@Override
	public void addItems(T t) {
		// A page with null items still triggers a change notification.
		if (t.items != null) {
			this.items.addAll(t.items);
		}

		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public String getCachePath() {
		return StorageUtils.resolvePath("store") + "/cover/";
	}

	void applyBitmap(ImageView iv, Bitmap bitmap) {
		// A usable bitmap fills the image view; otherwise the placeholder is centred.
		if (BitmapUtils.isUsable(bitmap)) {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			setBitmap(iv, bitmap);
		} else {
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setImageDrawable(this.placeholder);
		}
	}

	protected void setBitmap(ImageView iv, Bitmap bitmap) {
		iv.setImageBitmap(bitmap);
	}

	private OnlineItemHolder getHolder(View view) {
		Object holder = view.getTag();
		// The holder is created and attached on first use, so any view without one can still be
		// bound.
		if ((holder == null) || (!(holder instanceof OnlineItemHolder))) {
			holder = new OnlineItemHolder(this, view);
			view.setTag(holder);
		}
		return (OnlineItemHolder) holder;
	}

	public void clearView(View view, int position) {
		getHolder(view).clearItem(position);
	}

	@SuppressWarnings("unchecked")
	public void bindView(View view, int position, Bitmap bitmap, Object item) {
		OnlineItemHolder holder = getHolder(view);
		holder.bindItem(position, bitmap, item);
		holder.containers[position].setVisibility(View.VISIBLE);
	}

	@Override
	public void refresh() {
		// Requires setListView to have been called; only the visible children are updated, through
		// their holders' refreshUsingStates.
		int count = this.listView.getChildCount();
		int i = 0;
		while (i < count) {
			View v = this.listView.getChildAt(i);
			Object tag = v.getTag();
			if ((tag != null) && (tag instanceof OnlineItemHolder)) {
				((OnlineItemHolder) tag).refreshUsingStates();
			}
			i++;
		}
	}
}
