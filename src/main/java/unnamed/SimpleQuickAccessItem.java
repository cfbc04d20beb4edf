/*
 * Quick access item that returns the title and icon given at construction unchanged; it always
 * reports itself as fixed with sort order -1, and never as addable or removable for any launcher.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;

/**
 * A fixed quick access item with a plain title and icon
 */
public final class SimpleQuickAccessItem extends QuickAccessItem {
    private Drawable icon;
    private String title;

    public SimpleQuickAccessItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public int getSortOrder() {
        return -1;
    }

    @Override
    public boolean isAddable(Launcher launcher) {
        return false;
    }

    @Override
    public boolean isRemovable(Launcher launcher) {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
