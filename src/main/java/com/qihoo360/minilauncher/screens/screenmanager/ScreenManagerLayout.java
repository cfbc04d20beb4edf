package com.qihoo360.minilauncher.screens.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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
    private final Rect hitRect = new Rect();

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

    /** A tapped preview: the workspace turns to that screen and the manager closes. */
    public void onScreenSelected(int screen) {
        if (workspaceScreens != null) {
            workspaceScreens.setCurrentScreen(screen);
        }
        hidePreview();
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
     * Rebuilds one scaled picture per workspace page.
     */
    public void refreshPreview() {
        removeAllViews();
        if (launcher == null || launcher.getWorkspace() == null) {
            return;
        }
        Workspace workspace = launcher.getWorkspace();
        int count = workspace.getChildCount();
        for (int i = 0; i < count; i++) {
            View page = workspace.getChildAt(i);
            ImageView preview = new ImageView(getContext());
            preview.setTag(i);
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (page.getWidth() > 0 && page.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() / 4, page.getHeight() / 4,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(0.25f, 0.25f);
                page.draw(canvas);
                preview.setImageBitmap(bitmap);
            }
            addView(preview, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    /**
     * The page whose preview lies under the point in this view's coordinates, or -1.
     */
    int screenAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return (Integer) child.getTag();
            }
        }
        return -1;
    }

    private int screenAt(DragInfo dragInfo) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        return screenAt(dragInfo.x - loc[0], dragInfo.y - loc[1]);
    }

    @Override
    public boolean acceptsDrop(DragInfo dragInfo) {
        return previewShowing && dragInfo.dragData instanceof ItemInfo && screenAt(dragInfo) >= 0;
    }

    @Override
    public void onDrop(DragInfo dragData, DropTarget dropTarget) {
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

    @Override
    public void onDragOver(DragInfo dragInfo) {
        int screen = screenAt(dragInfo);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == screen);
        }
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onDragExit2(DragInfo dragInfo) {
        onDragExit(dragInfo);
    }
}
