package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;

/**
 * A quick access item standing for an installed app or shortcut; tapping it starts its intent.
 */
public class ShortcutQuickAccessItem extends QuickAccessItem {
    private final ShortcutInfoSource source;

    public ShortcutQuickAccessItem(ShortcutInfoSource source) {
        this.source = source;
    }

    public Intent getIntent() {
        return source.getIntent();
    }

    /** The launch count: more used items sort first. */
    @Override
    public int getSortOrder() {
        return source.getLaunchCount();
    }

    /** Can be pinned when it is not pinned yet. */
    @Override
    public boolean isAddable(Launcher launcher) {
        return !PinnedGroup.isPinned(launcher, getIntent());
    }

    /** Only a pinned item can be taken out again. */
    @Override
    public boolean isRemovable(Launcher launcher) {
        return PinnedGroup.isPinned(launcher, getIntent());
    }

    @Override
    public Drawable getIcon() {
        return source.getIcon();
    }

    @Override
    public String getTitle() {
        return source.getTitle();
    }
}
