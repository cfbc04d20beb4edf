package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;

/**
 * One icon of the quick access fan.
 */
public abstract class QuickAccessItem {

    /**
     * A fixed item stands for no app (a loading or empty notice); the user can neither add nor
     * remove it.
     */
    public boolean isFixed() {
        return false;
    }

    /** A section holding only a placeholder has nothing to show; placeholders are the fixed items. */
    public boolean isPlaceholder() {
        return isFixed();
    }

    public abstract int getSortOrder();

    public abstract boolean isAddable(Launcher launcher);

    public abstract boolean isRemovable(Launcher launcher);

    public abstract Drawable getIcon();

    public abstract String getTitle();
}
