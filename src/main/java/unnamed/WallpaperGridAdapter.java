/*
 * Lays the local wallpaper list out as rows of columnCount images, with the row count being the
 * list size over the column count, rounded up. getView reuses a row's GridViewHolder and, for each
 * slot, binds the matching item or clears the slot. Thumbnails that load later come back through
 * applyLoaded, which drops any result whose path no longer matches the view's current task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.FloatMath;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

public class WallpaperGridAdapter extends BaseAdapter {
    final WallpaperLocalOverviewFragment fragment;

    int columnCount = 2;
    private int pageCount;

    public WallpaperGridAdapter(WallpaperLocalOverviewFragment fragment, WallpaperChangeReceiver wallpaperChangeReceiver) {
        this(fragment);
    }

    private WallpaperGridAdapter(WallpaperLocalOverviewFragment wallpaperLocalOverviewFragment) {
        super();
        this.fragment = wallpaperLocalOverviewFragment;

        // With no list yet, pageCount stays 0 and the grid is empty.
        if (WallpaperLocalOverviewFragment.getWallpaperList(fragment) != null) {
            updateCount(WallpaperLocalOverviewFragment.getWallpaperList(fragment).size());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // When the list is null, the count and in-use icons stay as they were and no change is
        // signalled.
        if (WallpaperLocalOverviewFragment.getWallpaperList(fragment) != null) {
            updateCount(WallpaperLocalOverviewFragment.getWallpaperList(fragment).size());

            WallpaperLocalOverviewFragment.updateInUseIcons(fragment);
            super.notifyDataSetChanged();
        }

    }

    private void updateCount(int count) {
        if (count <= 0) {
            pageCount = 0;
        } else {
            // Example: 5 items over 2 columns gives ceil(2.5) = 3 rows, and the last row has its
            // second slot cleared.
            pageCount = (int) FloatMath.ceil(1.0f * count / columnCount);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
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
        GridViewHolder holder;
        if (convertView != null && ((convertView.getTag() instanceof GridViewHolder))) {
            holder = (GridViewHolder) convertView.getTag();
        } else {
            convertView = WallpaperLocalOverviewFragment.getInflater(fragment)
                    .inflate(R.layout.theme_wallpaper_overview_content, null);
            holder = new GridViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        for (int i = 0; i < columnCount; i++) {
            // Row 2, slot 1 maps to item 2 * 2 + 1 = 5.
            int index = columnCount * position + i;
            // A missing list asks the fragment to refresh and leaves the rest of the row as it
            // was.
            if (WallpaperLocalOverviewFragment.getWallpaperList(fragment) == null) {
                fragment.refreshList();
                break;
            }
            if (index < WallpaperLocalOverviewFragment.getWallpaperList(fragment).size()) {
                WallpaperItem p = (WallpaperItem) WallpaperLocalOverviewFragment.getWallpaperList(fragment).get(index);
                if (p != null) {
                    holder.bind(i, p);
                    // bind leaves visibility alone and clear may have hidden this slot, so it is
                    // shown here.
                    holder.containers[i].setVisibility(View.VISIBLE);
                } else {
                    holder.clear(i);
                }
            } else {
                holder.clear(i);
            }
        }
        return convertView;
    }

    synchronized void applyLoaded(ImageResult result, ImageView imageView) {
        // Results are discarded for a view with no tag, or for one whose tagged task asks for a
        // different path because the view was rebound.
        if (imageView == null || imageView.getTag() == null) {
            return;
        }
        if (imageView.getTag() instanceof ImageLoadTask) {
            ImageRequest request = ((ImageLoadTask) imageView.getTag()).getRequest();
            if (!result.path.equals(request.path)) {
                return;
            }
        }
        setImage(imageView, result.bitmap);
    }

    /**
     * A usable bitmap is centre-cropped; otherwise the fragment's placeholder is shown centred
     * inside the view.
     */
    void setImage(ImageView imageView, Bitmap bitmap) {
        if (BitmapUtils.isUsable(bitmap)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(WallpaperLocalOverviewFragment.getPlaceholder(fragment));
        }
    }

}
