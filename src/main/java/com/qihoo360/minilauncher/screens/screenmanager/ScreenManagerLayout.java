package com.qihoo360.minilauncher.screens.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.screens.Workspace;

import unnamed.DragController;
import unnamed.DragInfo;
import unnamed.DropTarget;
import unnamed.ItemInfo;
import unnamed.PreviewGridConfig;
import unnamed.ScreenGridGroup;
import unnamed.ScreenInfo;
import unnamed.ScreenManagerController;
import unnamed.ScreenPreview;
import unnamed.ScreenPagerAdapter;
import unnamed.ViewAnimationListener;
import unnamed.WorkspaceScreens;

/**
 * The strip of page previews shown over the workspace; an item dropped on a preview moves to the
 * first free cell of that page.
 */
public class ScreenManagerLayout extends LinearLayout implements DropTarget, ViewAnimationListener {
    private ScreenManagerController controller;
    private Launcher launcher;
    private boolean previewShowing;

    /** The launcher's screens, its drag controller, and the preview pages with their model. */
    public WorkspaceScreens workspaceScreens;
    public DragController dragController;
    public final PreviewGridConfig screenConfig;
    public final ScreenGridGroup gridGroup;
    /** Reorders the cells of the page in view while a screen is dragged. */
    public final ScreenPagerAdapter previewGrid;
    private View animatedView;

    public ScreenManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenConfig = new PreviewGridConfig(context, this);
        gridGroup = new ScreenGridGroup(context, this, screenConfig);
        previewGrid = new ScreenPagerAdapter(this);
    }

    public void setController(ScreenManagerController controller) {
        this.controller = controller;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        workspaceScreens = launcher != null && launcher.getWorkspace() != null
                ? new WorkspaceScreens(launcher.getWorkspace()) : null;
        dragController = launcher != null ? launcher.getDragControllerRef() : null;
    }

    /** Whether there are screens for the preview pages to show. */
    public boolean isDataReady() {
        return workspaceScreens != null && workspaceScreens.getScreenCount() > 0;
    }

    /**
     * Rebuilds the model's screen list from the workspace: a cell-sized picture of each screen
     * with its home, current and non-empty marks.
     */
    public void syncScreens() {
        screenConfig.screens.clear();
        if (!isDataReady()) {
            return;
        }
        int count = workspaceScreens.getScreenCount();
        int current = workspaceScreens.getCurrentScreen();
        int home = workspaceScreens.getDefaultScreen();
        for (int i = 0; i < count; i++) {
            screenConfig.screens.add(new ScreenInfo(drawThumbnail(workspaceScreens.getScreenView(i)),
                    i == home, i == current, !workspaceScreens.isEmptyScreen(i)));
        }
    }

    /** The page scaled into a preview cell; blank while the page is not laid out. */
    private Bitmap drawThumbnail(View page) {
        int width = Math.max(1, screenConfig.itemWidth);
        int height = Math.max(1, screenConfig.itemHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale((float) width / page.getWidth(), (float) height / page.getHeight());
            page.draw(canvas);
        }
        return bitmap;
    }

    /** A tapped preview: the workspace turns to that screen and the launcher leaves the manager. */
    public void onScreenSelected(int screen) {
        if (workspaceScreens != null) {
            workspaceScreens.setCurrentScreen(screen);
        }
        hidePreview();
        if (launcher != null) {
            launcher.setLauncherLocked(false);
        }
    }

    /** The view animated together with this layout when it hides; null when none. */
    public View getAnimatedView() {
        return animatedView;
    }

    public void setAnimatedView(View view) {
        this.animatedView = view;
    }

    /** A dragged screen preview was let go: the drag is forgotten and the pages reload. */
    @Override
    public void onViewAnimated(View view, boolean isAnimated) {
        previewGrid.cancel();
        screenConfig.endDrag();
        screenConfig.refresh(false, true);
    }

    public boolean isPreviewShowing() {
        return previewShowing;
    }

    /**
     * Ready once the launcher is set and its workspace has pages to preview.
     */
    public boolean isReadyToShow() {
        return launcher != null && launcher.getWorkspace() != null
                && launcher.getWorkspace().getChildCount() > 0;
    }

    public void showPreview() {
        refreshPreview();
        previewShowing = true;
        setVisibility(View.VISIBLE);
    }

    public void hidePreview() {
        previewShowing = false;
        setVisibility(View.GONE);
        if (controller != null) {
            controller.scheduleAutoHide();
        }
    }

    /**
     * Shows or hides the previews while the layout itself stays up.
     */
    public void setPreviewMode(boolean shown) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows the preview pages (set home, add, delete, reorder), loaded again from the workspace.
     */
    public void refreshPreview() {
        if (gridGroup.getParent() == null) {
            addView(gridGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (isDataReady()) {
            screenConfig.refresh(false, true);
        }
    }

    /**
     * The screen whose preview lies under the point in this view's coordinates, or -1.
     */
    int screenAt(int x, int y) {
        ScreensPreviewGridView grid = gridGroup.getCurrentGrid();
        Integer cell = grid == null ? null : grid.pointToIndex(x, y);
        int screen = cell == null ? -1 : screenConfig.currentPage * PreviewGridConfig.PAGE_SIZE + cell;
        return screen < screenConfig.screens.size() ? screen : -1;
    }

    /** A screen's preview, not an item, is being dragged. */
    private boolean isScreenDrag(DragInfo dragInfo) {
        return dragController != null && dragController.getSourceView() instanceof ScreenPreview;
    }

    private int screenAt(DragInfo dragInfo) {
        return screenAt(dragInfo.x, dragInfo.y);
    }

    @Override
    public boolean acceptsDrop(DragInfo dragInfo) {
        return previewShowing && (isScreenDrag(dragInfo) || dragInfo.dragData instanceof ItemInfo && screenAt(dragInfo) >= 0);
    }

    @Override
    public void onDrop(DragInfo dragData, DropTarget dropTarget) {
    }

    /** Dropped here: a screen's preview goes to the cell under it, an item to that screen. */
    @Override
    public void onDragExit2(DragInfo dragData) {
        if (isScreenDrag(dragData)) {
            previewGrid.endDrag(dragData.x, dragData.y, 0, 0, dragController.getSourceView());
            return;
        }
        int screen = screenAt(dragData);
        if (screen < 0 || !(dragData.dragData instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) dragData.dragData;
        Workspace workspace = launcher.getWorkspace();
        int[] cell = workspace.findVacantCell(screen, Math.max(1, item.spanX), Math.max(1, item.spanY));
        if (cell != null) {
            workspace.addInScreen(item, screen, cell[0], cell[1]);
            refreshPreview();
        }
    }

    /** Entered or moved over: a dragged screen's preview makes room at the cell under it. */
    @Override
    public void onDragOver(DragInfo dragInfo) {
        if (isScreenDrag(dragInfo)) {
            previewGrid.selectTarget(dragInfo.x, dragInfo.y);
        }
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        onDragOver(dragInfo);
    }
}
