/*
 * Configures ImageGridAdapter for a latest-wallpapers fragment: each row is inflated from the
 * wallpaper overview content layout and holds a fixed two columns, the same layout and column
 * count the local grid uses.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperLatestFragment;

public class LatestWallpaperAdapter extends ImageGridAdapter {
    final WallpaperLatestFragment fragment;

    public LatestWallpaperAdapter(WallpaperLatestFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.theme_wallpaper_overview_content;
    }

    @Override
    public int getColumns() {
        return 2;
    }

}
