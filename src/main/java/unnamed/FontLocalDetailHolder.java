/*
 * Caches the views of one grid row with three font cells and binds fonts into them by column
 * index. Binding shows the name and the cached preview. When no usable bitmap is cached, it queues
 * a FontLocalImageRequest on the fragment's loader and stores it in the image view's tag, so a
 * later rebind of that cell cancels it first. Clicks on a cell go to the fragment, which finds the
 * font in the container's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.page.FontLocalOverviewFragment;

public class FontLocalDetailHolder {
	public View[] detailContainers;
	public ImageView[] detailImages;
	public TextView[] detailNames;
	public View[] detailBadges;
	final FontGridAdapter owner;

	public FontLocalDetailHolder(FontGridAdapter owner, View rowView) {
		this.owner = owner;
		// The arrays are sized by columnCount, but indices 0 to 2 are always filled below, so
		// columnCount must be at least 3 or the constructor throws ArrayIndexOutOfBoundsException.
		detailContainers = new View[owner.columnCount];
		detailImages = new ImageView[owner.columnCount];
		detailNames = new TextView[owner.columnCount];
		detailBadges = new View[owner.columnCount];
		detailImages[0] = (ImageView) rowView.findViewById(R.id.theme_font_list_detail_second_img1);
		detailImages[1] = (ImageView) rowView.findViewById(R.id.theme_font_list_detail_second_img2);
		detailImages[2] = (ImageView) rowView.findViewById(R.id.theme_font_list_detail_second_img3);
		detailNames[0] = ((TextView) rowView.findViewById(R.id.local_font_list_detail_second_name1));
		detailNames[1] = ((TextView) rowView.findViewById(R.id.local_font_list_detail_second_name2));
		detailNames[2] = ((TextView) rowView.findViewById(R.id.local_font_list_detail_second_name3));
		detailContainers[0] = ((View) rowView.findViewById(R.id.local_theme_list_detail_second_container1));
		detailContainers[1] = ((View) rowView.findViewById(R.id.local_theme_list_detail_second_container2));
		detailContainers[2] = ((View) rowView.findViewById(R.id.local_theme_list_detail_second_container3));
		detailBadges[0] = ((View) rowView.findViewById(R.id.icon_is_in_using1));
		detailBadges[1] = ((View) rowView.findViewById(R.id.icon_is_in_using2));
		detailBadges[2] = ((View) rowView.findViewById(R.id.icon_is_in_using3));
	}

	public void bindItem(int position, FontBase font) {
		// Cancel current load action.
		Object t = detailImages[position].getTag();
		// A non-null tag is the request queued by an earlier bind of this cell, and it is
		// cancelled before a new one can be queued.
		if (t != null) {
			FontLocalOverviewFragment.getLoader(owner.fragment).cancel(((AsyncTaskBase) t));
		}

		// Update texts.
		detailNames[position].setText(font.getDisplayName());

		// Load image.
		Bitmap bmp = font.getCachedBitmap();
		if (!BitmapUtils.isUsable(bmp)) {
			// Queue load.
			String path = font.getDirName();
			// The old picture is cleared so the cell stays blank until the loader delivers through
			// owner.setThumbnail.
			detailImages[position].setImageBitmap(null);
			FontLocalImageRequest ctx = new FontLocalImageRequest(owner, new FontLocalLoadParams(owner, path, font), detailImages[position]);
			FontLocalOverviewFragment.getLoader(owner.fragment).enqueue((AsyncTaskBase) ctx);
			detailImages[position].setTag(ctx);
		} else {
			// Just set image.
			detailImages[position].setImageBitmap(bmp);
		}

		// Scale type.
		if (font.isPackaged()) {
			// Packaged fonts are shown whole inside the cell; others are cropped to fill it.
			detailImages[position].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			detailImages[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		// Click event.
		detailContainers[position].setTag(font);
		detailContainers[position].setOnClickListener(owner.fragment);

		// Set badge.
		if (font.isCurrent()) {
			detailBadges[position].setVisibility(View.VISIBLE);
		} else {
			detailBadges[position].setVisibility(View.GONE);
		}
	}

	public void clearItem(int position) {
		detailNames[position].setText(null);
		detailImages[position].setImageBitmap(null);
		detailContainers[position].setTag(null);
		// INVISIBLE keeps the empty cell's space in the row, and clearing the tag and listener
		// stops clicks on it.
		detailContainers[position].setVisibility(View.INVISIBLE);
		detailContainers[position].setOnClickListener(null);
	}
}
