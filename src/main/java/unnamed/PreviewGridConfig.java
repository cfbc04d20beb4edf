package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen manager's model and grid geometry: the list of screens the preview pages show, the
 * page in view, the screen being dragged, and the sizes of the 3x3 cells.
 */
public class PreviewGridConfig {
    /** Cells per preview page. */
    public static final int PAGE_SIZE = 9;

    public int horizontalSpacing;
    public int verticalSpacing;
    public int paddingLeft;
    public int paddingTop;
    /** Column width and row height of the grid. */
    public int cellWidth;
    public int cellHeight;
    /** Size of one preview view. */
    public int itemWidth;
    public int itemHeight;

    /** One entry per workspace screen, in workspace order. */
    public List<ScreenInfo> screens = new ArrayList<ScreenInfo>();

    public int currentPage;
    /** Page and screen where a drag began, and the screen it last moved to; -1 with no drag. */
    public int dragSourcePage = -1;
    public int dragSourceIndex = -1;
    public int dragTargetIndex = -1;

    private boolean scrollable = true;
    private final Context context;
    private final ScreenManagerLayout layout;

    public PreviewGridConfig(Context context, ScreenManagerLayout layout) {
        this.context = context;
        this.layout = layout;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        horizontalSpacing = res.getDimensionPixelSize(R.dimen.screen_manager_grid_spacing);
        verticalSpacing = horizontalSpacing;
        paddingLeft = res.getDimensionPixelSize(R.dimen.screen_manager_grid_padding);
        paddingTop = paddingLeft;
        // Three columns with a spacing before each and after the last, inside the side paddings;
        // rows keep the screen's aspect ratio.
        cellWidth = Math.max(1, (dm.widthPixels - 2 * paddingLeft - 4 * horizontalSpacing) / 3);
        cellHeight = Math.max(1, dm.widthPixels > 0 ? cellWidth * dm.heightPixels / dm.widthPixels : cellWidth);
        itemWidth = cellWidth;
        itemHeight = cellHeight;
    }

    /** The screen being dragged stays hidden in its cell until the drag ends. */
    public boolean isScreenVisible(int screen) {
        return screen != dragSourceIndex;
    }

    /** Whether the grid ends with the add tile: always with the task manager on, else below nine screens. */
    public boolean hasAddItem() {
        return LauncherPrefs.isTaskManagerEnabled(context) || screens.size() < PAGE_SIZE;
    }

    /** Pages needed for the screens and the add tile, at least one. */
    public int getPageCount() {
        int items = screens.size() + (hasAddItem() ? 1 : 0);
        return Math.max(1, (items + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * Reloads the preview pages from the workspace; keepPage stays on the page in view, otherwise
     * the pages turn to currentPage.
     */
    public void refresh(boolean animate, boolean keepPage) {
        layout.gridGroup.relayout(animate, keepPage);
    }

    /** Makes the screen shown: the next refresh turns to its page and the cell is no longer hidden. */
    public void showScreen(int screen) {
        if (screen < 0) {
            return;
        }
        if (dragSourceIndex == screen) {
            dragSourceIndex = -1;
        }
        currentPage = screen / PAGE_SIZE;
    }

    /** After a screen was taken out: keeps the page in range and redraws the layout's strip. */
    public void onScreenRemoved(ScreenInfo removed) {
        if (currentPage >= getPageCount()) {
            currentPage = getPageCount() - 1;
        }
        layout.refreshPreview();
    }

    /** Page turning is off while a screen is dragged. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /** Forgets the drag: every screen shows again and the pages may turn. */
    public void endDrag() {
        dragSourcePage = -1;
        dragSourceIndex = -1;
        dragTargetIndex = -1;
        scrollable = true;
    }
}
