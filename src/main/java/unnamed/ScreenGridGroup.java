package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerSlideView;
import com.qihoo360.minilauncher.screens.screenmanager.ScreensPreviewGridView;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen manager's preview pages: one 3x3 grid per nine screens in a sliding view, with a
 * page indicator below it.
 */
public class ScreenGridGroup extends LinearLayout implements PageChangeListener, IndexListener {
    private final ScreenManagerLayout layout;
    private final PreviewGridConfig config;
    private final ScreenManagerSlideView slideView;
    private final ScreenIndicator indicator;
    private final List<ScreensPreviewGridView> grids = new ArrayList<ScreensPreviewGridView>();

    public ScreenGridGroup(Context context, ScreenManagerLayout layout, PreviewGridConfig config) {
        super(context);
        this.layout = layout;
        this.config = config;
        setOrientation(VERTICAL);
        // Pages do not turn while the model says a screen is being dragged.
        slideView = new ScreenManagerSlideView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return ScreenGridGroup.this.config.isScrollable() && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return ScreenGridGroup.this.config.isScrollable() && super.onTouchEvent(event);
            }
        };
        slideView.setOnScrollListener(this);
        addView(slideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        indicator = new ScreenIndicator(context);
        addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reloads every page from the workspace, adding or dropping grids to match the page count.
     * keepPage stays on the page in view; otherwise the pages turn to the model's currentPage.
     */
    public void relayout(boolean animate, boolean keepPage) {
        if (keepPage && !grids.isEmpty()) {
            config.currentPage = slideView.getCurrentChildIndex();
        }
        layout.syncScreens();
        int pageCount = config.getPageCount();
        while (grids.size() > pageCount) {
            ScreensPreviewGridView grid = grids.remove(grids.size() - 1);
            slideView.removeView(grid);
        }
        for (int i = 0; i < grids.size(); i++) {
            grids.get(i).loadCurrentPage();
        }
        while (grids.size() < pageCount) {
            // bind loads the page itself once the workspace has screens.
            ScreensPreviewGridView grid = new ScreensPreviewGridView(getContext());
            grid.bind(layout, config, grids.size());
            grids.add(grid);
            slideView.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        config.currentPage = Math.max(0, Math.min(config.currentPage, pageCount - 1));
        if (animate) {
            slideView.snapToScreen(config.currentPage);
        } else {
            slideView.setCurrentScreen(config.currentPage);
        }
        indicator.setData(0, pageCount, config.currentPage, this);
    }

    /**
     * Moves the screen in cell oldIndex of the page in view to cell newIndex, in the workspace and
     * in the model, then reloads the pages.
     */
    public void moveScreen(int oldIndex, int newIndex) {
        if (oldIndex == newIndex || oldIndex < 0 || newIndex < 0) {
            return;
        }
        int base = config.currentPage * PreviewGridConfig.PAGE_SIZE;
        int target = Math.min(base + newIndex, config.screens.size() - 1);
        ScreensPreviewGridView grid = getCurrentGrid();
        ScreenPreview preview = grid != null ? grid.getItemView(oldIndex) : null;
        if (preview == null || base + oldIndex >= config.screens.size() || target < 0) {
            return;
        }
        preview.moveScreen(target);
        config.dragTargetIndex = target;
        relayout(false, true);
    }

    /** The grid of the page in view, or null before the first relayout. */
    public ScreensPreviewGridView getCurrentGrid() {
        return getGrid(slideView.getCurrentChildIndex());
    }

    /** The grid of the page, or null when there is no such page. */
    public ScreensPreviewGridView getGrid(int page) {
        return page >= 0 && page < grids.size() ? grids.get(page) : null;
    }

    public List<ScreensPreviewGridView> getGrids() {
        return grids;
    }

    public void clearIndicatorAnimation() {
        indicator.clearAnimation();
    }

    @Override
    public void onPageSelected(MySlideView2 view, int page) {
        config.currentPage = page;
        indicator.setCurrentScreen(page);
    }

    @Override
    public void onPageScrolled(MySlideView2 view, int position, int offset) {
    }

    /** A tap on the indicator turns to that page. */
    @Override
    public void onIndex(int index) {
        config.currentPage = index;
        slideView.snapToScreen(index);
    }
}
