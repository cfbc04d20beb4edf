/*
 * View holder for one grid row of three theme cells, each made of a container, a preview image, a
 * name and an in-use mark. bind fills a cell from a theme, showing its cached preview or else
 * queueing a ThumbnailTask on the fragment's loader and keeping that task in the image's tag.
 * clear empties and hides a cell.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalOverviewFragment;

public class ThemeRowHolder {

	final ThemeGridAdapter adapter;
	public View[]          containers;
	public ImageView[]     images;
	public TextView[]      names;
	public View[]          usingMarks;

	public ThemeRowHolder(ThemeGridAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		// The arrays are sized by adapter.columns, but only indexes 0 to 2 are looked up in the
		// layout, so columns must stay at three.
		containers = new View[adapter.columns];
		images = new ImageView[adapter.columns];
		names = new TextView[adapter.columns];
		usingMarks = new View[adapter.columns];

		images[0] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_img1);
		images[1] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_img2);
		images[2] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_img3);

		names[0] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_name1);
		names[1] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_name2);
		names[2] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_name3);

		containers[0] = view.findViewById(R.id.local_theme_list_detail_second_container1);
		containers[1] = view.findViewById(R.id.local_theme_list_detail_second_container2);
		containers[2] = view.findViewById(R.id.local_theme_list_detail_second_container3);

		usingMarks[0] = view.findViewById(R.id.icon_is_in_using1);
		usingMarks[1] = view.findViewById(R.id.icon_is_in_using2);
		usingMarks[2] = view.findViewById(R.id.icon_is_in_using3);
	}

	public void bind(final int column, final ThemeBase theme) {
		// Rows are recycled, so a task still pending from an earlier bind is cancelled first;
		// otherwise it could later draw another theme's preview into this image.
		final AsyncTaskBase uiTask = (AsyncTaskBase) images[column].getTag();
		if (uiTask != null) {
			ThemeLocalOverviewFragment.getThumbnailLoader(adapter.fragment).cancel(uiTask);
		}
		names[column].setText(theme.getInfo().title);

		final Bitmap bmp = theme.getCachedPreview();
		if (BitmapUtils.isUsable(bmp)) {
			images[column].setImageBitmap(bmp);
		} else {
			final String path = theme.getCode();
			// Blanked until the task delivers, so the previous theme's preview does not stay on
			// screen.
			images[column].setImageBitmap(null);
			final ThumbnailTask task = new ThumbnailTask(adapter, new PreviewRequest(adapter, path, theme), images[column]);
			ThemeLocalOverviewFragment.getThumbnailLoader(adapter.fragment).enqueue(task);
			images[column].setTag(task);
		}

		containers[column].setTag(theme);
		containers[column].setOnClickListener(adapter.fragment);
		// Only the theme whose code matches the current theme name shows the in-use mark.
		if (theme.isCurrent()) {
			usingMarks[column].setVisibility(View.VISIBLE);
		} else {
			usingMarks[column].setVisibility(View.GONE);
		}
	}

	public void clear(final int pColumn) {
		names[pColumn].setText(null);
		images[pColumn].setImageBitmap(null);
		containers[pColumn].setTag(null);
		// INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
		containers[pColumn].setVisibility(View.INVISIBLE);
		containers[pColumn].setOnClickListener(null);
	}

}
