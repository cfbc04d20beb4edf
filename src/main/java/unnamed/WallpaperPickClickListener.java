/*
 * When a chooser dialog entry is clicked, looks it up in the resolve adapter. If it is a
 * ResolveItem, the fragment starts an ACTION_SET_WALLPAPER intent aimed at that item's component;
 * any other entry is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

public class WallpaperPickClickListener implements DialogInterface.OnClickListener {
    final WallpaperLocalOverviewFragment fragment;
    final ResolveInfoAdapter adapter;

    public WallpaperPickClickListener(
            WallpaperLocalOverviewFragment fragment, ResolveInfoAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object obj = adapter.getItem(which);
        if (obj instanceof ResolveItem) {
            ResolveItem info = (ResolveItem) obj;
            Intent pickIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
            pickIntent.setComponent(info.componentName);
            WallpaperLocalOverviewFragment.startWallpaperIntent(fragment, pickIntent);
        }
    }
}
