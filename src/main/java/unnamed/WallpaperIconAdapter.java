package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

/**
 * Strip adapter over WallpaperMenu's items: the store entry shows its drawable and label, a
 * wallpaper its thumbnail, loaded on the menu thread when not cached yet. Laid out like the theme
 * strip, one row of three.
 */
class WallpaperIconAdapter extends GridAdapterBase<IconItem> {
    final WallpaperMenu menu;

    WallpaperIconAdapter(WallpaperMenu menu) {
        super(menu, menu.items);
        this.menu = menu;
    }

    @Override
    protected void bindItem(final ScreenEditIcon icon, final IconItem item, ViewGroup parent) {
        icon.setTag(item);
        icon.setBackgroundResource(R.drawable.screen_edit_item_bg);
        if (item.type == IconItem.Type.STORE) {
            icon.setIcon(item.drawable, false);
            icon.setText(item.labelRes);
            return;
        }
        icon.setCurrent(item.wallpaper.isApplied(), true);
        Bitmap cached = item.wallpaper.getCachedThumbnail();
        if (cached != null) {
            icon.setIcon(new BitmapDrawable(menu.context.getResources(), cached), true);
            return;
        }
        icon.setIcon(menu.context.getResources().getDrawable(R.drawable.icon_in_loading), true);
        BaseMenu.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumb = item.wallpaper.getThumbnail();
                menu.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may show another entry by now.
                        if (thumb != null && icon.getTag() == item) {
                            icon.setIcon(new BitmapDrawable(menu.context.getResources(), thumb), true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getSpanX() {
        return 3;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int[] getItemSizes() {
        return menu.getPreviewDimensions();
    }
}
