/*
 * Binds theme items to grid icons in the screen edit menu, three cells wide and one high. An item
 * with a ready icon is shown at once. Any other item uses a drawable cached by theme code, or
 * shows a loading placeholder while an IconLoadTask runs on the shared menu executor. The cache
 * holds soft references, so entries can be cleared under memory pressure and are then loaded
 * again.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class ThemeIconAdapter extends GridAdapterBase<ThemeItem> {
	final ThemeMenuController controller;

	int[] iconSizes;

	HashMap<String, SoftReference<Drawable>> iconCache = new HashMap<String, SoftReference<Drawable>>();

	public ThemeIconAdapter(final ThemeMenuController controller) {
		super(controller, controller.items);
		this.controller = controller;
		// Read once at construction, so setIconDrawable does not see later changes to the
		// controller's preview dimensions.
		iconSizes = getItemSizes();
	}

	@Override
	protected void bindItem(final ScreenEditIcon icon, final ThemeItem item, final ViewGroup parent) {
		icon.setBackgroundResource(R.drawable.screen_edit_item_bg);
		icon.setTag(item);
		icon.setCurrent(item.visible, true);
		if (item.icon != null) {
			setIconDrawable(icon, item.icon, item.position);
		} else {
			Drawable dl = null;
			// A cleared soft reference returns null, which takes the same loading path as a cache
			// miss.
			final SoftReference<Drawable> dlref = iconCache.get(item.theme.getCode());
			if (dlref != null) {
				dl = dlref.get();
			}
			if (dl == null) {
				final Drawable dr = controller.context.getResources().getDrawable(R.drawable.icon_in_loading);
				setIconDrawable(icon, dr, item.position);
				BaseMenu.executor.execute(new IconLoadTask(this, item, parent));
			} else {
				// Cached drawables are passed with position 0, so no text is set on the icon.
				setIconDrawable(icon, dl, 0);
			}
		}
	}

	@Override
	public int getSpanY() {
		return 1;
	}

	@Override
	public int getSpanX() {
		return 3;
	}

	@Override
	public int[] getItemSizes() {
		return controller.getPreviewDimensions();
	}

	@Override
	public int[] getThumbSize() {
		return controller.getThumbDimensions();
	}

	void setIconDrawable(final ScreenEditIcon icon, final Drawable dl, final int position) {
		// Drawables whose size differs from the preview size are shown as icons, others fill the background.
		final boolean setToPos =
		  dl.getIntrinsicHeight() != iconSizes[1] && dl.getIntrinsicWidth() != iconSizes[0];
		if (setToPos) {
			icon.setBackgroundResource(R.drawable.screen_edit_item_bg);
			icon.setIcon(dl, position == 0);
		} else {
			icon.setBackgroundDrawable(dl);
			icon.setIcon(null, true);
		}
		// Position 0 means no label; any other value goes to setText, as with the store button's
		// string resource id.
		if (position != 0) {
			icon.setText(position);
		}
	}
}
