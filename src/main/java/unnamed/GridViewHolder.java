/*
 * Holds the views of one grid row (one image, container and in-use icon per column) so a recycled
 * row view can be refilled without repeated lookups. WallpaperGridAdapter creates one per inflated
 * row and, for each column slot, calls bind with an item or clear when there is none. bind shares
 * the fragment's image loader with ImageLoadTask: the task is kept as the image view's tag so a
 * later bind can cancel it and applyLoaded can recognise it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

public class GridViewHolder {

    final WallpaperGridAdapter adapter;
    public View[] containers;
    public ImageView[] images;
    public View[] usingIcons;

    public GridViewHolder(WallpaperGridAdapter adapter, View convertView) {
        this.adapter = adapter;

        // Arrays are sized from the adapter's columnCount, but only slots 0 and 1 are looked up
        // below, matching the adapter's two columns.
        containers = new View[adapter.columnCount];
        images = new ImageView[adapter.columnCount];
        usingIcons = new View[adapter.columnCount];
        images[0] = (ImageView) convertView.findViewById(R.id.theme_store_online_list_item_img1);
        images[1] = (ImageView) convertView.findViewById(R.id.theme_store_online_list_item_img2);
        containers[0] = convertView.findViewById(R.id.theme_store_online_list_item_container1);
        containers[1] = convertView.findViewById(R.id.theme_store_online_list_item_container2);
        usingIcons[0] = convertView.findViewById(R.id.online_list_item_in_using_icon1);
        usingIcons[1] = convertView.findViewById(R.id.online_list_item_in_using_icon2);
    }

    public void bind(int i, WallpaperItem p) {
        // A task left on the view by an earlier bind is cancelled before the slot is reused for
        // another item.
        Object obj = images[i].getTag();
        if (obj != null) {
            WallpaperLocalOverviewFragment.getImageLoader(adapter.fragment).cancel((ImageLoadTask) obj);
        }
        Bitmap bitmap = p.getCachedThumbnail();
        // Without a usable cached thumbnail, a load task is queued and tagged on the view; the
        // placeholder shows until applyLoaded delivers the bitmap.
        if (!BitmapUtils.isUsable(bitmap)) {
            String path = p.getName();
            ImageLoadTask task = new ImageLoadTask(adapter, new ImageRequest(adapter, path, p),
                    images[i]);
            WallpaperLocalOverviewFragment.getImageLoader(adapter.fragment).enqueue(task);
            images[i].setTag(task);
        }
        adapter.setImage(images[i], bitmap);
        containers[i].setTag(p);
        this.images[i].setBackgroundDrawable(null);
        containers[i].setOnClickListener(adapter.fragment);
        // The in-use icon shows only for the item that reports itself applied.
        if (p.isApplied()) {
            usingIcons[i].setVisibility(View.VISIBLE);
        } else {
            usingIcons[i].setVisibility(View.GONE);
        }
    }

    /**
     * Hides the slot with INVISIBLE, so it still takes its space in the row; bind does not make it
     * visible again, getView does.
     */
    public void clear(int i) {
        images[i].setImageBitmap(null);
        images[i].setBackgroundDrawable(null);
        containers[i].setTag(null);
        containers[i].setVisibility(View.INVISIBLE);
        containers[i].setOnClickListener(null);
    }
}
