/*
 * Configuration item that adds a drawable mode, an enabled flag, item and tag lists, and layout
 * info to ItemBase. The defaults are DRAWABLE_ONLY, enabled, and a fresh LayoutInfo, so getLayout
 * starts non-null while both lists start null.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallpaperConfig extends ItemBase {

    private static final Set<String> supportedTags;
    static {
        supportedTags = new HashSet<String>();
        supportedTags.add("launcher");
        supportedTags.add("encrypt");
    }
    protected DrawableMode mode = DrawableMode.DRAWABLE_ONLY;
    protected boolean enabled = true;
    protected List<String> items;
    protected List<String> tags;
    protected LayoutInfo layout = new LayoutInfo();

    public DrawableMode getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public LayoutInfo getLayout() {
        return layout;
    }

}
