/*
 * Holds process-wide icon-size settings and the folder preview layout, computed lazily.
 * getInstance creates the single instance and runs init on each call, but init only recomputes
 * while initState is -1. invalidate resets that state, so the next access recomputes the sizes and
 * lays out the folder preview again.
 */
package unnamed;

import android.content.Context;

public class LauncherConfig {
    private static LauncherConfig instance;

    public int iconWidth;
    public int iconHeight;

    public FolderPreviewLayout folderLayout;

    //the initialization state, -1 means not initialized, 0 means initialized
    private int initState = -1;

    public static LauncherConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherConfig();
        }
        instance.init(context);
        return instance;
    }

    private void init(Context context) {
        if (initState == -1) {
            iconWidth = IconUtils.getIconSizeForMode(context, -1);
            // Icons are square; the height copies the width.
            iconHeight = iconWidth;

            // The layout object is kept across invalidations and only laid out again.
            if (folderLayout == null) {
                folderLayout = new FolderPreviewLayout(context);
            }
            folderLayout.updateLayout(context, iconWidth, iconHeight);


            initState = 0;
        }
    }

    public static void invalidate() {
        if (instance != null) {
            instance.initState = -1;
        }
    }

    public static int getIconWidth(Context context) {
        return LauncherConfig.getInstance(context).iconWidth;
    }

    public static int getIconHeight(Context context) {
        return LauncherConfig.getInstance(context).iconHeight;
    }
}
