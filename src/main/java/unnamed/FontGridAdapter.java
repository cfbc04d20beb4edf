/*
 * Lays out the fragment's font list as a grid, where each list row is one inflated view holding
 * three font cells. The row count is recomputed from the fragment's list whenever the data
 * changes, and each row binds its cells straight from that list. Thumbnails loaded elsewhere
 * arrive through setThumbnail, which drops results meant for a view that has since been reused.
 */
package unnamed;

import android.util.FloatMath;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.page.FontLocalOverviewFragment;

public class FontGridAdapter extends BaseAdapter {
	final FontLocalOverviewFragment fragment;

	public FontGridAdapter(FontLocalOverviewFragment paramFontLocalOverviewFragment, FontReceiver paramFontReceiver) {
		this(paramFontLocalOverviewFragment);
	}

	private FontGridAdapter(FontLocalOverviewFragment paramFontLocalOverviewFragment) {
		this.fragment = paramFontLocalOverviewFragment;
		if (FontLocalOverviewFragment.getFontList(this.fragment) != null)
			updateRowCount(FontLocalOverviewFragment.getFontList(this.fragment)
					.size());
	}

	/**
	 * Fonts per row; the row index times this plus the cell index gives the list index.
	 */
	int columnCount = 3;
	private int rowCount;

	/**
	 * With no font list the change is not passed on, so the list view keeps its old row count.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (FontLocalOverviewFragment.getFontList(this.fragment) != null) {
			updateRowCount(FontLocalOverviewFragment.getFontList(this.fragment)
					.size());
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Rounds up, e.g. 7 fonts over 3 columns gives 3 rows, the last holding one font.
	 */
	private void updateRowCount(int itemCount) {
		if (itemCount <= 0)
			this.rowCount = 0;
		else
			this.rowCount = ((int) FloatMath.ceil(1.0F * itemCount
					/ this.columnCount));
	}

	@Override
	public int getCount() {
		return this.rowCount;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FontLocalDetailHolder fontDetailHolder;
		// A recycled view is reused only when its tag is a FontLocalDetailHolder; otherwise the
		// row layout is inflated and a new holder is attached.
		if ((view == null) || !(view.getTag() instanceof FontLocalDetailHolder)) {
			view = FontLocalOverviewFragment.getInflater(this.fragment)
					.inflate(R.layout.theme_font_list_detail_second, null);
			fontDetailHolder = new FontLocalDetailHolder(this, view);
			view.setTag(fontDetailHolder);
		} else {
			fontDetailHolder = (FontLocalDetailHolder) view.getTag();
		}
		for (int i = 0; i < this.columnCount; i++) {
			int fontPosition = position * this.columnCount + i;
			// If the list is gone, the fragment is asked to reload and the remaining cells are
			// left as they were.
			if (FontLocalOverviewFragment.getFontList(this.fragment) == null) {
				this.fragment.requestReload();
				break;
			}
			if (fontPosition < FontLocalOverviewFragment.getFontList(this.fragment)
							.size()) {
				FontBase fontBase = (FontBase) FontLocalOverviewFragment
						.getFontList(this.fragment).get(fontPosition);
				if (fontBase != null) {
					fontDetailHolder.bindItem(i, fontBase);
					fontDetailHolder.detailContainers[i]
							.setVisibility(View.VISIBLE);
				} else {
					// Null entries and cells past the list end are cleared so a reused row shows
					// no old font.
					fontDetailHolder.clearItem(i);
				}
			} else {
				fontDetailHolder.clearItem(i);
			}
		}
		return view;
	}

	/**
	 * synchronized, so calls on this adapter run one at a time. The bitmap is applied only when
	 * the view has a tag that either is not an image request or asks for the same path as the
	 * result; an unusable bitmap clears the image.
	 */
	final synchronized void setThumbnail(FontLocalImageResult ret, ImageView iv) {
		if ((iv != null) && (iv.getTag() != null)
				&& ((!(iv.getTag() instanceof FontLocalImageRequest)) || (ret
						.path
						.equals(((FontLocalImageRequest)
								iv.getTag()).getParams().path)))) {
			if (BitmapUtils.isUsable(ret.bitmap)){
				iv.setImageBitmap(ret.bitmap);
			}
			else{
				iv.setImageBitmap(null);
			}
		}
	}
}
