/*
 * Adapter for a theme grid laid out as list rows of three cells, where each adapter position is
 * one row. getView fills the cells by index from the fragment's theme list, binding themes through
 * ThemeRowHolder and hiding unused cells. Previews loaded by ThumbnailTask come back through
 * applyBitmap.
 */
package unnamed;

import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalOverviewFragment;

public class ThemeGridAdapter extends BaseAdapter {

	/**
	 * Recomputed from the theme count on construction and on each notifyDataSetChanged, so the
	 * list must be updated before that call.
	 */
	private       int    rowCount = -1;
	int    columns  = 3;
	final ThemeLocalOverviewFragment fragment;
	private final LayoutInflater   inflater;

	@Override
	public void notifyDataSetChanged() {
		updateRowCount(ThemeLocalOverviewFragment.getThemes(fragment).size());
		super.notifyDataSetChanged();
	}

	public ThemeGridAdapter(ThemeLocalOverviewFragment fragment) {
		super();
		this.fragment = fragment;
		updateRowCount(ThemeLocalOverviewFragment.getThemes(fragment).size());
		inflater = LayoutInflater.from(ThemeLocalOverviewFragment.getHostActivity(fragment));
	}

	private void updateRowCount(final int themeCount) {
		if (themeCount <= 0) {
			rowCount = 0;
		} else {
			// Rows round up: 7 themes over 3 columns give ceil(2.33) = 3 rows, the last holding
			// one theme.
			rowCount = (int) FloatMath.ceil(themeCount * 1.f / columns);
		}
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	@Override
	public Object getItem(final int pArg0) {
		return null;
	}

	@Override
	public long getItemId(final int pArg0) {
		return 0;
	}

	@Override
	public View getView(final int pPosition, View pConvertView, final ViewGroup pArg2) {
		ThemeRowHolder holder = null;
		if (pConvertView != null && pConvertView.getTag() instanceof ThemeRowHolder) {
			holder = (ThemeRowHolder) pConvertView.getTag();
		} else {
			pConvertView = inflater.inflate(R.layout.theme_overview_list_detail_second, null);
			holder = new ThemeRowHolder(this, pConvertView);
			pConvertView.setTag(holder);
		}
		for (int i = 0; i < columns; i++) {
			// Flat theme index of this cell; for example, row 2, column 1 maps to 7.
			final int p = (columns) * pPosition + i;
			// A null theme list triggers a refresh, and the row is returned unfilled.
			if (ThemeLocalOverviewFragment.getThemes(fragment) == null) {
				fragment.refresh();
				return pConvertView;
			} else if (p < ThemeLocalOverviewFragment.getThemes(fragment).size()) {
				final ThemeBase theme = ThemeLocalOverviewFragment.getThemes(fragment).get(p);
				if (theme != null) {
					holder.bind(i, theme);
				} else {
					holder.clear(i);
				}
				holder.containers[i].setVisibility(View.VISIBLE);
			} else {
				// Cells past the end of the list are cleared and hidden; with 7 themes, indexes 7
				// and 8 in the last row.
				holder.clear(i);
			}
		}
		return pConvertView;
	}

	/**
	 * A null view is ignored, and an unusable bitmap blanks the image instead of being drawn.
	 */
	synchronized final void applyBitmap(final PreviewResult pResult, final ImageView pView) {
		if (pView != null) {
			if (BitmapUtils.isUsable(pResult.bitmap)) {
				pView.setImageBitmap(pResult.bitmap);
			} else {
				pView.setImageBitmap(null);
			}
		}
	}

}
