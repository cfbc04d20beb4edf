package com.qihoo360.minilauncher.screens;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;
import com.qihoo360.minilauncher.widget.WidgetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import unnamed.AppShortcutInfo;
import unnamed.ActivityLauncher;
import unnamed.AppWidgetItemInfo;
import unnamed.CellContextInfo;
import unnamed.CursorBinder;
import unnamed.DbManager;
import unnamed.DelayedTask;
import unnamed.DropReorderTask;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragHost;
import unnamed.DragInfo;
import unnamed.DragStateListener;
import unnamed.DropTarget;
import unnamed.EditModeController;
import unnamed.FolderChildItem;
import unnamed.FolderModel;
import unnamed.IconUtils;
import unnamed.ItemFilter;
import unnamed.ItemInfo;
import unnamed.LauncherCallbacks;
import unnamed.LauncherMenuController;
import unnamed.AppShortcutLauncherModel;
import unnamed.LauncherPrefs;
import unnamed.ShortcutCategoryResolver;
import unnamed.ShortcutInfoSource;
import unnamed.TransformationRegistry;
import unnamed.UserFolderInfo;
import unnamed.ViewAnimationListener;
import unnamed.ViewTransition;

/**
 * The desktop: a pager of WorkspaceCellLayout pages holding shortcuts, folders and widgets.
 * Screen numbers are page indexes; getScreenOffset() pages (the leading add page of the edit
 * mode) stand before the first stored screen.
 */
public class Workspace extends AbstractWorkspace implements DropTarget, ViewAnimationListener, DragStateListener,
        DragEventListener {

    private static final String TAG = "Workspace";
    /** The type the screen indicator counts workspace pages under. */
    private static final int INDICATOR_TYPE = 0;
    /** The edit mode offers no add page past this many screens. */
    private static final int MAX_SCREENS = 9;
    /** The container number of the desktop. */
    private static final long CONTAINER_DESKTOP = -100L;

    /** Set when the desktop must be loaded again the next time the launcher shows. */
    public static boolean sPendingReload;
    /** Whether a leading page may stand before the first screen. */
    public static boolean sLeadingPageEnabled;
    /** While set, icons don't redraw for their drawables (a drag or a page effect is drawing them). */
    public static boolean isDragSuppressed;
    /** Whether the zoomed edit mode is on. */
    public boolean editModeActive;
    /** How far the pages shrink in edit mode. */
    public static float editScale = 0.8f;
    /** The scale the pages are drawn at while scaledMode is on; drags are mapped through it. */
    public static float scaleFactor = 1.0f;
    public static boolean scaledMode;
    /** Add pages shown before and after the screens in edit mode. */
    public int leadingAddScreenCount;
    public int trailingAddScreenCount;
    /** The launcher is locked: no drags, no edits. */
    public boolean locked;
    private static final long WALLPAPER_FADE_MS = 500;
    private boolean inSystemWallpaperAnimation;
    private long wallpaperFadeStart;
    /** Swipe gestures on the dock are refused. */
    public static boolean gestureLocked;
    /** Pinch and swipe gestures on the pages are refused. */
    public static boolean gesturesDisabled;
    /** Widgets take the touches themselves instead of handing them to the page. */
    public static boolean interceptWidgetTouches;
    /** Whether a view moving inside a page has to redraw its parent as well. */
    public static boolean needParentInvalidate;

    private Launcher launcher;
    private ScreenIndicator screenIndicator;
    private LauncherMenuController editMenu;
    private EditModeController editModeController;
    private boolean leadingPageShown;
    /** The cell on the current page an item dragged over it would go to; null for none. */
    private int[] dropCell;
    /** The edge band a dragged item rests in: -1 left, 1 right, 0 none. */
    private int dragEdge;
    /** Where the last touch went down, in the pages' coordinates (scroll included). */
    private float downX;
    private float downY;
    /** How long a dragged item rests over an icon's cell before that icon moves aside. */
    private static final long REORDER_DELAY = 250;
    /** Runs a DropReorderTask once the dragged item rests. */
    private final DelayedTask reorderAlarm = new DelayedTask();
    /** The cell the last reorder was made for. */
    private int lastTargetCellX = -1;
    private int lastTargetCellY = -1;
    /** 2 while icons are moved aside for the dragged item, else 0. */
    private int dragMode;
    /** The icons moved aside for the dragged item, with the cells they came from. */
    private final HashMap<View, int[]> movedAside = new HashMap<View, int[]>();

    /** Opens the app or shortcut of the icon clicked. */
    public final View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (launcher != null && v.getTag() instanceof AppShortcutInfo) {
                launcher.startShortcut(v, (AppShortcutInfo) v.getTag());
            }
        }
    };

    /** Opens the folder of the icon clicked. */
    public final View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (launcher != null && v.getTag() instanceof FolderModel) {
                launcher.openFolder((FolderModel) v.getTag(), 0);
            }
        }
    };

    /** In edit mode, brings the page tapped to the middle. */
    public final View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = indexOfChild(v);
            if (index >= 0 && index != currentPage) {
                snapToPage(index);
            }
        }
    };

    /** Starts dragging the item held down, unless the desktop is locked or busy. */
    public final View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A widget's face stands for the widget it shows.
            if (!(v.getTag() instanceof ItemInfo) && v.getParent() instanceof WidgetView) {
                v = (View) v.getParent();
            }
            if (locked || launcher == null || !(launcher.isWorkspaceInteractive() || editMode) || isPageMoving()
                    || dragController == null || dragController.isDragging() || !(v.getTag() instanceof ItemInfo)) {
                return false;
            }
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent instanceof CellLayout) {
                ((CellLayout) parent).markViewDragging(v);
            }
            dragController.startDragView(v, Workspace.this, v.getTag(), 0, true, true);
            return true;
        }
    };

    /**
     * Enters edit mode with the empty cell held down on a page, unless the desktop is locked or
     * busy. The cell is the one under the last touch down.
     */
    private final View.OnLongClickListener pageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (locked || launcher == null || !launcher.isWorkspaceInteractive() || isPageMoving()
                    || dragController == null || dragController.isDragging()) {
                return false;
            }
            CellLayout page = (CellLayout) v;
            int[] cell = new int[2];
            page.pointToCell((int) downX - page.getLeft(), (int) downY - page.getTop(), cell);
            if (page.getChildAtCell(cell[0], cell[1]) != null) {
                return false;
            }
            CellContextInfo info = new CellContextInfo();
            info.view = page;
            info.x = cell[0];
            info.y = cell[1];
            info.spanX = 1;
            info.spanY = 1;
            launcher.setTempCellCoords(info);
            return true;
        }
    };

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        setStaticTransformationsEnabled(true);
        // A launcher made again starts out of edit mode, whatever the last one left (its own edit
        // state is the workspace's): drags map through the newest desktop, unzoomed.
        scaledMode = false;
        scaleFactor = 1.0f;
    }

    /** The add pages before the first stored screen on the desktop of the launcher shown now. */
    public static int getScreenOffset() {
        App app = App.getInstance();
        LauncherCallbacks shown = app == null ? null : ((AppShortcutLauncherModel) app.getLauncherModel()).getCallbacks();
        Workspace workspace = shown instanceof Launcher ? ((Launcher) shown).getWorkspace() : null;
        return workspace == null ? 0 : workspace.leadingAddScreenCount;
    }

    /**
     * Lays the pages out again after the status bar or top bar changed height (the top padding of
     * every page depends on them).
     */
    public static void updatePadding(Launcher launcher) {
        Workspace workspace = Launcher.getLauncherWorkspace(launcher);
        if (workspace == null) {
            return;
        }
        for (int i = 0; i < workspace.getChildCount(); i++) {
            workspace.getChildAt(i).requestLayout();
        }
        workspace.requestLayout();
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        editMenu = new LauncherMenuController(launcher);
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public void setScreenIndicator(ScreenIndicator indicator) {
        screenIndicator = indicator;
        if (indicator != null) {
            indicator.setCurrentScreen(currentPage);
        }
    }

    @Override
    protected void onPageChanged(int page) {
        if (screenIndicator != null) {
            screenIndicator.setCurrentScreen(page);
        }
        updateWallpaperOffset();
    }

    /** With the random effect chosen in the settings, each scroll away from a page draws through another one. */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollX != oldScrollX && oldScrollX % Math.max(1, getWidth()) == 0 && getTransitionEffectId() == -1) {
            TransformationRegistry.pickRandom();
        }
    }

    /**
     * A page on the move is drawn through the chosen effect's transformation of it (turned,
     * scaled, faded), from how far it has scrolled off the screen.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        ViewTransition effect = TransformationRegistry.getById(getTransitionEffectId());
        float progress = getScrollProgress(null, indexOfChild(child));
        if (effect == null || editMode || !isPageMoving() || progress == 0 || Math.abs(progress) >= 1.0f) {
            return false;
        }
        t.clear();
        return effect.applyTranslate(this, child, t, progress, 0, getChildCount(), true);
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public boolean isLeadingPageShown() {
        return leadingPageShown;
    }

    /** The panel open over the desktop (a folder, the hidden apps), or null. */
    public DragHost getActivePanel() {
        return getOpenFolder();
    }

    /** Opens the dock's quick access panel. */
    public void openQuickAccess() {
        launcher.getDockbar().showPopup(false, false);
    }

    public boolean isCurrentScreenAdd() {
        return getChildAt(currentPage) instanceof AddScreen;
    }

    public boolean isEmptyPage(int page) {
        View child = getChildAt(page);
        return child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 0;
    }

    public void snapToScreen(int screen) {
        snapToPage(screen);
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(defaultPage);
        } else {
            setCurrentScreen(defaultPage);
        }
    }

    public boolean isDefaultScreenShowing() {
        return currentPage == defaultPage;
    }

    // ---------------------------------------------------------------- pages

    private WorkspaceCellLayout inflatePage() {
        WorkspaceCellLayout page = (WorkspaceCellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        page.setHapticFeedbackEnabled(false);
        page.setOnLongClickListener(pageLongClickListener);
        return page;
    }

    /**
     * Appends an empty page.
     */
    public void addPage() {
        addView(inflatePage());
        if (screenIndicator != null) {
            screenIndicator.addScreen(-1, INDICATOR_TYPE);
        }
    }

    /**
     * Makes the stored number of screens and the stored default one (the launcher opens on it),
     * before the items are put on their pages.
     */
    public void loadScreens() {
        while (getChildCount() < LauncherPrefs.getScreenCount(getContext())) {
            addPage();
        }
        setDefaultScreen(LauncherPrefs.getDefaultScreen(getContext()) + leadingAddScreenCount);
        setCurrentScreen(defaultPage);
    }

    /**
     * Puts an empty page at the index; the pages from there on move one to the right, with their
     * items' stored screens.
     */
    public void insertScreen(int index) {
        index = Math.max(0, Math.min(index, getChildCount()));
        addView(inflatePage(), index);
        if (screenIndicator != null) {
            screenIndicator.addScreen(index, INDICATOR_TYPE);
        }
        if (defaultPage >= index && getChildCount() > 1) {
            defaultPage++;
        }
        DbManager.shiftScreens(getContext(), index, true);
        renumberItems(index + 1);
        saveScreens();
    }

    /**
     * Turns the add page at the index into a real screen, or adds a screen at the end when the
     * index holds none. Returns whether a screen was added.
     */
    public boolean addNewScreen(boolean atStart) {
        if (getChildCount() - leadingAddScreenCount - trailingAddScreenCount >= MAX_SCREENS) {
            return false;
        }
        int index = atStart ? leadingAddScreenCount : getChildCount() - trailingAddScreenCount;
        insertScreen(index);
        return true;
    }

    /**
     * Takes the page out with its items' rows; the stored screens after it move one to the left.
     */
    public void removePage(int page) {
        if (page < 0 || page >= getChildCount() || getChildCount() <= 1) {
            return;
        }
        DbManager.deleteScreenItems(getContext(), page);
        DbManager.shiftScreens(getContext(), page + 1, false);
        View removed = getChildAt(page);
        for (int i = 0; removed instanceof ViewGroup && i < ((ViewGroup) removed).getChildCount(); i++) {
            View item = ((ViewGroup) removed).getChildAt(i);
            if (item instanceof DropTarget && dragController != null) {
                dragController.removeDropTarget((DropTarget) item);
            }
        }
        removeViewAt(page);
        if (screenIndicator != null) {
            screenIndicator.onScreenRemoved(page);
        }
        if (defaultPage > page || defaultPage >= getChildCount() - trailingAddScreenCount) {
            defaultPage = Math.max(leadingAddScreenCount, defaultPage - 1);
        }
        setCurrentScreen(Math.min(currentPage, getChildCount() - 1));
        renumberItems(page);
        saveScreens();
    }

    public void removeScreen(int screen) {
        removePage(screen);
    }

    public void movePage(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= getChildCount() || to >= getChildCount()) {
            return;
        }
        View page = getChildAt(from);
        boolean wasDefault = defaultPage == from;
        removeViewAt(from);
        addView(page, to);
        if (wasDefault) {
            defaultPage = to;
        } else if (from < defaultPage && to >= defaultPage) {
            defaultPage--;
        } else if (from > defaultPage && to <= defaultPage) {
            defaultPage++;
        }
        DbManager.moveScreen(getContext(), from, to);
        renumberItems(Math.min(from, to));
        saveScreens();
        requestLayout();
    }

    /** The items of the pages from start on take their page as their screen. */
    private void renumberItems(int start) {
        for (int page = Math.max(0, start); page < getChildCount(); page++) {
            View child = getChildAt(page);
            for (int i = 0; child instanceof ViewGroup && i < ((ViewGroup) child).getChildCount(); i++) {
                Object tag = ((ViewGroup) child).getChildAt(i).getTag();
                if (tag instanceof ItemInfo) {
                    ((ItemInfo) tag).screen = page;
                }
            }
        }
    }

    /**
     * Moves the items of the pages from start to end by delta screens in their tags, after pages
     * were put in or taken out before them.
     */
    public void shiftScreens(int start, int end, int delta) {
        for (int page = Math.max(0, start); page <= end && page < getChildCount(); page++) {
            View child = getChildAt(page);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object tag = group.getChildAt(i).getTag();
                if (tag instanceof ItemInfo) {
                    ((ItemInfo) tag).screen += delta;
                }
            }
        }
    }

    /**
     * Stores the number of screens and the default one.
     */
    public void saveScreens() {
        int screens = getChildCount() - leadingAddScreenCount - trailingAddScreenCount;
        LauncherPrefs.setScreenCount(getContext(), screens);
        LauncherPrefs.setDefaultScreen(getContext(), defaultPage - leadingAddScreenCount);
    }

    // ---------------------------------------------------------------- items

    public void addInCurrentScreen(View child, int cellX, int cellY, int spanX, int spanY, boolean inLayout) {
        addInScreen(child, currentPage, cellX, cellY, spanX, spanY, inLayout);
    }

    /**
     * Puts the item view on the page at the cell, spanning spanX by spanY cells. With inLayout
     * (while the desktop is loading) the page is not laid out for each item. Pages up to the
     * item's are added when the desktop has fewer (its stored items name their pages); a negative
     * page leaves the view out.
     */
    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY, boolean inLayout) {
        if (screen < 0) {
            Log.w(TAG, "no page " + screen + " for " + child);
            return;
        }
        while (screen >= getChildCount()) {
            addPage();
        }
        CellLayout page = (CellLayout) getChildAt(screen);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (params instanceof CellLayout.LayoutParams) {
            lp = (CellLayout.LayoutParams) params;
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.spanX = spanX;
            lp.spanY = spanY;
        } else {
            lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        page.addChildToLayout(child, -1, lp, !inLayout);
        if (!(child instanceof AddScreen)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(itemLongClickListener);
        }
        if (child instanceof DropTarget && dragController != null) {
            dragController.addDropTarget((DropTarget) child);
        }
    }

    /**
     * Puts an item that has no view yet (one taken out of a folder) on the page at the cell.
     */
    public void addInScreen(ItemInfo item, int screen, int cellX, int cellY) {
        View view;
        if (item instanceof AppShortcutInfo) {
            view = launcher.createShortcutView((AppShortcutInfo) item);
        } else if (item instanceof UserFolderInfo) {
            view = UserFolderIcon.create(launcher, (ViewGroup) getChildAt(screen), (UserFolderInfo) item);
        } else {
            return;
        }
        addInScreen(view, screen, cellX, cellY, Math.max(1, item.spanX), Math.max(1, item.spanY), false);
    }

    public void removeInScreen(View child, int screen) {
        if (screen < 0 || screen >= getChildCount()) {
            return;
        }
        ((ViewGroup) getChildAt(screen)).removeView(child);
        if (child instanceof DropTarget && dragController != null) {
            dragController.removeDropTarget((DropTarget) child);
        }
    }

    /**
     * The first free cell of spanX by spanY cells on the page, or null when it has none.
     */
    public int[] findVacantCell(int screen, int spanX, int spanY) {
        View page = getChildAt(screen);
        if (!(page instanceof CellLayout) || page instanceof AddScreen) {
            return null;
        }
        int[] cell = new int[2];
        return ((CellLayout) page).findVacantCell(cell, spanX, spanY) ? cell : null;
    }

    /**
     * A free 1x1 cell on the page as {screen, cellX, cellY}, or null.
     */
    public int[] findVacantPosition(int screen) {
        int[] cell = findVacantCell(screen, 1, 1);
        return cell == null ? null : new int[] { screen, cell[0], cell[1] };
    }

    /**
     * A free area of spanX by spanY cells as {cellX, cellY, screen}, looked for on the pages after
     * the given one and then before it; the given page too when includeScreen is set. Null when
     * no page has room.
     */
    public int[] findVacantArea(int screen, boolean includeScreen, int spanX, int spanY) {
        int count = getChildCount();
        for (int i = includeScreen ? 0 : 1; i < count; i++) {
            int page = (screen + i) % count;
            int[] cell = findVacantCell(page, spanX, spanY);
            if (cell != null) {
                return new int[] { cell[0], cell[1], page };
            }
        }
        return null;
    }

    /**
     * Where a new item goes: the first free cell after the last item of the first page that has
     * one, from page 1, as {screen, cellX, cellY}. The preferred screen, when one is given (or the current one with
     * preferCurrent), is tried first. When every page is full a new one is added at the end.
     */
    public int[] findLastVacantPosition(int preferred, boolean preferCurrent) {
        if (preferred < 0 && preferCurrent) {
            preferred = currentPage;
        }
        if (preferred >= 0) {
            int[] position = findVacantPosition(preferred);
            if (position != null) {
                return position;
            }
        }
        for (int page = 0; page < getChildCount(); page++) {
            if (getChildAt(page) instanceof CellLayout && !(getChildAt(page) instanceof AddScreen)) {
                int[] position = findCellAfterItems((CellLayout) getChildAt(page));
                if (position != null) {
                    return new int[] { page, position[0], position[1] };
                }
            }
        }
        int index = getChildCount() - trailingAddScreenCount;
        insertScreen(index);
        return new int[] { index, 0, 0 };
    }

    private int[] findCellAfterItems(CellLayout page) {
        int countX = page.getCountX();
        int countY = page.getCountY();
        int after = -1;
        for (int i = 0; i < page.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams();
            int end = (lp.cellY + lp.spanY - 1) * countX + lp.cellX + lp.spanX - 1;
            after = Math.max(after, end);
        }
        for (int index = after + 1; index < countX * countY; index++) {
            if (page.getChildAtCell(index % countX, index / countX) == null) {
                return new int[] { index % countX, index / countX };
            }
        }
        return null;
    }

    /**
     * Whether deleting the page needs the user's word: it holds items.
     */
    public boolean needsDeleteConfirm(int screen) {
        return !isEmptyPage(screen);
    }

    /**
     * A page was put in at index (insertScreen moved the items after it): the indicator shows the
     * current page.
     */
    public void notifyScreenInserted(int current, int index) {
        if (screenIndicator != null) {
            screenIndicator.setCurrentScreen(current);
        }
    }

    /**
     * The scale the pages are drawn at.
     */
    public float getScale() {
        return scaledMode ? scaleFactor : 1.0f;
    }

    /**
     * Maps a point on an unscaled page to where it shows on the scaled pages, which shrink
     * towards the centre of the workspace.
     */
    public void mapToWorkspace(int[] point) {
        float scale = getScale();
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        point[0] = (int) (centerX + (point[0] - centerX) * scale);
        point[1] = (int) (centerY + (point[1] - centerY) * scale);
    }

    public View getViewForFolder(Object folder) {
        for (int page = 0; page < getChildCount(); page++) {
            View child = getChildAt(page);
            if (child instanceof ViewGroup) {
                View view = child.findViewWithTag(folder);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    public boolean containsAppWidget(int appWidgetId) {
        return findAppWidgetView(appWidgetId) != null;
    }

    public void removeAppWidgetView(int appWidgetId) {
        View view = findAppWidgetView(appWidgetId);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private View findAppWidgetView(int appWidgetId) {
        for (int page = 0; page < getChildCount(); page++) {
            View child = getChildAt(page);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object tag = group.getChildAt(i).getTag();
                if (tag instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) tag).appWidgetId == appWidgetId) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Takes off the desktop the items the filter accepts (the apps removed or made unavailable).
     */
    public void applyToItems(ItemFilter filter) {
        for (int page = 0; page < getChildCount(); page++) {
            View child = getChildAt(page);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) child;
            ArrayList<View> removed = new ArrayList<View>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                if (view.getTag() instanceof ItemInfo && filter.accept((ItemInfo) view.getTag())) {
                    removed.add(view);
                } else if (view.getTag() instanceof UserFolderInfo) {
                    removeFromFolder((UserFolderInfo) view.getTag(), filter);
                }
            }
            for (View view : removed) {
                removeInScreen(view, page);
            }
        }
    }

    /** The folder's items that the filter takes leave it, and an open folder shows it at once. */
    private void removeFromFolder(UserFolderInfo folder, ItemFilter filter) {
        boolean changed = false;
        for (FolderChildItem item : new ArrayList<FolderChildItem>(folder.getContents())) {
            if (item instanceof ItemInfo && filter.accept((ItemInfo) item)) {
                folder.remove(item);
                changed = true;
            }
        }
        if (changed && getOpenFolder() != null) {
            getOpenFolder().resetDrag();
        }
    }

    /**
     * Points the shortcuts of replaced components at their new components.
     */
    public void replaceComponents(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> replacements) {
        for (int page = 0; page < getChildCount(); page++) {
            View child = getChildAt(page);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                if (!(view.getTag() instanceof AppShortcutInfo)) {
                    continue;
                }
                Intent intent = ((AppShortcutInfo) view.getTag()).intent;
                ComponentName replacement = intent == null ? null : replacements.get(intent.getComponent());
                if (replacement != null) {
                    intent.setComponent(replacement);
                    view.invalidate();
                }
            }
        }
    }

    // ---------------------------------------------------------------- state

    /**
     * Lays out and redraws the pages after binding or a change of mode: all of them, or the
     * current one and its neighbours. keepCache keeps the pages drawn from their caches (the
     * launcher isn't interactive); clearCache drops the old caches first.
     */
    public void refreshScreens(boolean all, boolean keepCache, boolean clearCache) {
        int from = all ? 0 : currentPage - 1;
        int to = all ? getChildCount() - 1 : currentPage + 1;
        for (int page = Math.max(0, from); page <= to && page < getChildCount(); page++) {
            CellLayout layout = (CellLayout) getChildAt(page);
            if (clearCache) {
                layout.destroyCaching();
            }
            if (keepCache) {
                layout.enableCaching();
            } else {
                layout.restoreCaching();
            }
            layout.requestLayout();
        }
        invalidate();
    }

    /**
     * Caches the pages from start to end for drawing (enable), or gives them back their normal
     * drawing.
     */
    public void refreshScreens(int start, int end, boolean enable) {
        for (int page = Math.max(0, start); page <= end && page < getChildCount(); page++) {
            CellLayout layout = (CellLayout) getChildAt(page);
            if (enable) {
                layout.enableCaching();
            } else {
                layout.restoreCaching();
            }
        }
    }

    public void refreshLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
        requestLayout();
        invalidate();
    }

    public void refreshWallpaper() {
        updateWallpaperOffset();
        invalidate();
    }

    public void refreshEditMode() {
        if (editMode) {
            updateEditState();
        }
    }

    private void updateWallpaperOffset() {
        if (getWindowToken() == null || getChildCount() == 0 || inSystemWallpaperAnimation) {
            return;
        }
        WallpaperManager manager = WallpaperManager.getInstance(getContext());
        float step = getChildCount() > 1 ? 1.0f / (getChildCount() - 1) : 0.0f;
        manager.setWallpaperOffsetSteps(step, 0.0f);
        manager.setWallpaperOffsets(getWindowToken(), getChildCount() > 1 ? currentPage * step : 0.5f, 0.0f);
    }

    /** Pages wrap around: past the last comes the first. */
    public boolean isLooped() {
        return LauncherPrefs.isLoopHomeScreen(getContext());
    }

    /** 1 while scrolled past the last page into the wrap-around, -1 before the first, else 0. */
    public int getScrollDirection() {
        int last = (getChildCount() - 1) * getWidth();
        return getScrollX() > last ? 1 : getScrollX() < 0 ? -1 : 0;
    }

    /** Scrolled out of the pages' own range, where the wrap-around shows. */
    public boolean isTransitioning() {
        return getScrollDirection() != 0;
    }

    /**
     * How far the cross-fade to a newly set wallpaper has gone: 0 on the first ask, 1 after
     * WALLPAPER_FADE_MS, more after that, which ends the fade.
     */
    public float getWallpaperProgress() {
        long now = SystemClock.uptimeMillis();
        if (wallpaperFadeStart == 0) {
            wallpaperFadeStart = now;
        }
        return (now - wallpaperFadeStart) / (float) WALLPAPER_FADE_MS;
    }

    /** The cross-fade is over; the next one starts from 0. */
    public void resetWallpaperOffset() {
        wallpaperFadeStart = 0;
    }

    /** While the edit-mode animation moves the system wallpaper, the pages' scrolling leaves it alone. */
    public void setInSystemWallpaperAnimation(boolean animating) {
        inSystemWallpaperAnimation = animating;
    }

    /** Moves the system wallpaper to scrollX of max (0 is its left edge). */
    public void setWallpaperScroll(int scrollX, int max) {
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(),
                    max > 0 ? scrollX / (float) max : 0.5f, 0.0f);
        }
    }

    public boolean isEditMenuShown() {
        return editMenu != null && editMenu.isShowing();
    }

    public void showEditMenu() {
        if (editMenu != null && !locked) {
            editMenu.show();
        }
    }

    public void hideEditMenu() {
        if (editMenu != null) {
            editMenu.dismiss();
        }
    }

    /**
     * Turns the zoomed edit mode on or off.
     */
    public void setEditMode(boolean on) {
        if (on == editMode) {
            return;
        }
        editMode = on;
        if (editModeController == null) {
            editModeController = new EditModeController(this);
        }
        editModeController.onEditModeChanged(on ? 1 : 0);
        updateEditState();
    }

    /**
     * Brings the page scale and the drag mapping in line with the edit mode.
     */
    public void updateEditState() {
        editModeActive = editMode;
        scaledMode = editMode;
        scaleFactor = editMode ? editScale : 1.0f;
        setEffectScale(scaleFactor);
        requestLayout();
        invalidate();
    }

    /**
     * Back: closes the edit menu, then leaves edit mode, then goes to the default screen.
     * Returns whether it did something.
     */
    public boolean handleBackPressed() {
        // An open folder takes the back key first (its isDragging is the back-key handler).
        if (getOpenFolder() != null) {
            return getOpenFolder().isDragging();
        }
        if (isEditMenuShown()) {
            hideEditMenu();
            return true;
        }
        if (editMode) {
            setEditMode(false);
            return true;
        }
        if (!isDefaultScreenShowing()) {
            moveToDefaultScreen(true);
            return true;
        }
        return false;
    }

    public void onStart() {
        requestLayout();
    }

    /** A tap on the clock widget: opens the device's alarms. */
    public void onWidgetClick() {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startSafely(getContext(), intent);
    }

    /**
     * Releases a folder once the user confirmed it: the folder goes, and its apps go back onto the
     * desktop, with their rows, where a load puts the apps it finds no place for.
     */
    public void removeItem(UserFolderInfo folder, boolean animate) {
        ArrayList<AppShortcutInfo> apps = new ArrayList<AppShortcutInfo>();
        for (FolderChildItem item : folder.getItems()) {
            CursorBinder.markOrphan((AppShortcutInfo) item);
            apps.add((AppShortcutInfo) item);
        }
        launcher.removeFolder(folder, false, animate);
        launcher.bindAppsAdded(apps, false);
    }

    public void onResume() {
        updateWallpaperOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (page instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) page).getChildCount(); j++) {
                    View child = ((ViewGroup) page).getChildAt(j);
                    if (child instanceof WidgetView && i == currentPage) {
                        ((WidgetView) child).screenIn();
                    }
                }
            }
        }
    }

    public void onPause() {
        hideEditMenu();
        if (isPageMoving()) {
            setCurrentScreen(nextPage != -1 ? nextPage : currentPage);
        }
    }

    /**
     * Lets go of the launcher when it is destroyed.
     */
    public void release() {
        hideEditMenu();
        editMenu = null;
        editModeController = null;
        screenIndicator = null;
        dragController = null;
        openFolder = null;
        launcher = null;
    }

    /**
     * In edit mode (and while it zooms in or out) the pages are drawn zoomed out, each over its
     * preview frame, an empty one with its delete corner.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (editModeController == null || !editModeController.drawTransition(canvas)) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (editModeController == null || editModeController.beginChildDraw(canvas, child, drawingTime)) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ViewTransition transition = TransformationRegistry.getById(getTransitionEffectId());
        editModeController.drawChildPreview(canvas, child, drawingTime, transition);
        boolean more = super.drawChild(canvas, child, drawingTime);
        editModeController.drawDeleteIcon(canvas, child, drawingTime, transition);
        editModeController.endChildDraw(canvas, child, drawingTime);
        return more;
    }

    /**
     * In edit mode a touch is mapped onto the zoomed-out pages, and a tap on the delete corner
     * of an empty page deletes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (editModeController != null) {
            if (!editModeController.dispatchTouch(ev)) {
                return false;
            }
            if (editMode && editModeController.handleDeleteTap(ev)) {
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() + getScrollX();
            downY = ev.getY() + getScrollY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void drawScreen(Canvas canvas, int page, long drawingTime) {
        View child = getChildAt(page);
        if (child != null) {
            drawChild(canvas, child, drawingTime);
        }
    }

    public int getChildOffset(View child) {
        return child.getLeft() - getScrollX();
    }

    // ---------------------------------------------------------------- drop target
    // The drag controller tells a target it is entered with onDragOver, moved over with
    // onDragExit, left with onDrop and dropped on with onDragExit2.

    /**
     * The free cell of the current page nearest to where the item is held, its own cells
     * counting as free; null when the page has no room or holds no cells.
     */
    private int[] findDropCell(DragInfo info) {
        View page = getChildAt(currentPage);
        if (!(info.dragData instanceof ItemInfo) || !(page instanceof WorkspaceCellLayout) || page instanceof AddScreen) {
            return null;
        }
        ItemInfo item = (ItemInfo) info.dragData;
        View source = dragController == null ? null : dragController.getSourceView();
        int[] cell = ((WorkspaceCellLayout) page).findReorderCell(info.x, info.y, Math.max(1, item.spanX), Math.max(1, item.spanY),
                1, 1, source, null, null, 0);
        return cell[0] < 0 ? null : cell;
    }

    @Override
    public boolean acceptsDrop(DragInfo info) {
        return !locked && findDropCell(info) != null;
    }

    @Override
    public void onDragOver(DragInfo info) {
        dropCell = findDropCell(info);
    }

    @Override
    public void onDragExit(DragInfo info) {
        dropCell = findDropCell(info);
        scheduleReorder(info);
    }

    /**
     * While the dragged item moves over a cell that another icon holds, away from that icon's
     * centre (which is a drop onto the icon), the icon moves aside once the item rests there.
     */
    private void scheduleReorder(DragInfo info) {
        View page = getChildAt(currentPage);
        if (!(page instanceof WorkspaceCellLayout) || page instanceof AddScreen || !(info.dragData instanceof ItemInfo)) {
            return;
        }
        WorkspaceCellLayout layout = (WorkspaceCellLayout) page;
        ItemInfo item = (ItemInfo) info.dragData;
        int[] cell = new int[2];
        layout.pointToCell(info.x, info.y, cell);
        if (iconUnder(layout, info, cell) != null) {
            reorderAlarm.cancel();
            return;
        }
        reorderAlarm.setListener(new DropReorderTask(this, layout, cell, new float[] { info.x, info.y },
                Math.max(1, item.spanX), Math.max(1, item.spanY), Math.max(1, item.spanX), Math.max(1, item.spanY),
                dragController.getSourceView()));
        reorderAlarm.schedule(REORDER_DELAY);
    }

    /** The icon whose cell's centre the dragged item is held over (a drop onto it), or null. */
    private View iconUnder(CellLayout layout, DragInfo info, int[] cell) {
        View occupant = layout.getChildAtCell(cell[0], cell[1]);
        int[] center = new int[2];
        layout.cellSpanToCenterPoint(cell[0], cell[1], 1, 1, center);
        return occupant != null && Math.hypot(center[0] - info.x, center[1] - info.y) < 0.55 * IconUtils.getIconSize(getContext())
                ? occupant : null;
    }

    public static void setLastTargetCellX(Workspace workspace, int cellX) {
        workspace.lastTargetCellX = cellX;
    }

    public static void setLastTargetCellY(Workspace workspace, int cellY) {
        workspace.lastTargetCellY = cellY;
    }

    public static void setDragMode(Workspace workspace, int mode) {
        workspace.dragMode = mode;
    }

    /**
     * The icon on the last target cell moves to the free cell, which the reorder found nearest to
     * the dragged item; the target cell is then free for the drop.
     */
    public static void applyReorderTarget(Workspace workspace, WorkspaceCellLayout layout, int[] free, int spanX, int spanY) {
        View occupant = layout.getChildAtCell(workspace.lastTargetCellX, workspace.lastTargetCellY);
        if (occupant == null || spanX != 1 || spanY != 1) {
            return;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) occupant.getLayoutParams();
        if (lp.spanX != 1 || lp.spanY != 1) {
            return;
        }
        if (!workspace.movedAside.containsKey(occupant)) {
            workspace.movedAside.put(occupant, new int[] { lp.cellX, lp.cellY });
        }
        layout.moveViewToCell(occupant, free, false);
    }

    /** The icons moved aside go back to their cells (the item was not dropped on the page). */
    private void restoreMovedAside() {
        for (Map.Entry<View, int[]> moved : movedAside.entrySet()) {
            if (moved.getKey().getParent() instanceof CellLayout) {
                ((CellLayout) moved.getKey().getParent()).moveViewToCell(moved.getKey(), moved.getValue(), false);
            }
        }
        movedAside.clear();
        dragMode = 0;
    }

    @Override
    public void onDrop(DragInfo info, DropTarget target) {
        reorderAlarm.cancel();
        if (target != this) {
            restoreMovedAside();
        }
        dropCell = null;
        View page = getChildAt(currentPage);
        if (page instanceof WorkspaceCellLayout) {
            ((WorkspaceCellLayout) page).resetReorder();
        }
    }

    /**
     * The item is dropped on the current page: its view goes to the free cell nearest to the
     * drop and the item is stored there.
     */
    @Override
    public void onDragExit2(DragInfo info) {
        int[] cell = dropCell != null ? dropCell : findDropCell(info);
        View view = dragController == null ? null : dragController.getSourceView();
        if (view == null || launcher == null || dropOnIcon(info, view)) {
            dropCell = null;
            return;
        }
        if (cell == null) {
            return;
        }
        ItemInfo item = (ItemInfo) info.dragData;
        if (item.container >= 0) {
            // Taken out of a folder: the folder keeps its own view, the desktop makes one.
            addInScreen(item, currentPage, cell[0], cell[1]);
        } else {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addInScreen(view, currentPage, cell[0], cell[1], Math.max(1, item.spanX), Math.max(1, item.spanY), false);
            view.setVisibility(VISIBLE);
        }
        DbManager.moveItemTo(launcher, item, CONTAINER_DESKTOP, currentPage, cell[0], cell[1]);
        dropCell = null;
        if (dragMode == 2) {
            for (View moved : movedAside.keySet()) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) moved.getLayoutParams();
                DbManager.moveItemTo(launcher, (ItemInfo) moved.getTag(), CONTAINER_DESKTOP,
                        indexOfChild((View) moved.getParent()), lp.cellX, lp.cellY);
            }
            movedAside.clear();
            dragMode = 0;
        }
    }

    /**
     * An app dropped onto another app's icon on this page: a folder, named by their category,
     * takes the icon's cell and holds both.
     */
    private boolean dropOnIcon(DragInfo info, View source) {
        View page = getChildAt(currentPage);
        if (!(page instanceof CellLayout) || !(info.dragData instanceof AppShortcutInfo)) {
            return false;
        }
        int[] cell = new int[2];
        ((CellLayout) page).pointToCell(info.x, info.y, cell);
        View icon = iconUnder((CellLayout) page, info, cell);
        if (icon == null || icon == source || !(icon.getTag() instanceof AppShortcutInfo)) {
            return false;
        }
        AppShortcutInfo target = (AppShortcutInfo) icon.getTag();
        AppShortcutInfo dragged = (AppShortcutInfo) info.dragData;
        NameValuePair name = ShortcutCategoryResolver.resolveNames(launcher, target, dragged);
        List<FolderChildItem> items = new ArrayList<FolderChildItem>();
        items.add(target);
        items.add(dragged);
        if (source.getParent() instanceof WorkspaceDockbar) {
            ((WorkspaceDockbar) source.getParent()).removeItemView(source);
        } else if (dragged.container < 0) {
            ((ViewGroup) source.getParent()).removeView(source);
        }
        launcher.createIntegratedFolder(name.getName(), name.getValue() == null ? -1 : Integer.parseInt(name.getValue()),
                items, cell[0], cell[1]);
        return true;
    }

    /**
     * The drag of an item picked up here has ended: when it went elsewhere (the dock, a folder,
     * the delete zone) its view leaves the page; else the view shows again where it was.
     */
    @Override
    public void onViewAnimated(View target, boolean success) {
        View view = dragController == null ? null : dragController.getSourceView();
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A folder dropped on a folder stays until the merge dialog is answered.
        if (success && target != this && target != parent && !(target instanceof DeleteZone && awaitsUser(view.getTag()))
                && !(view instanceof UserFolderIcon && (target instanceof UserFolderIcon || target instanceof WorkspaceDockbar
                        && ((WorkspaceDockbar) target).folderAt(dragController.getDragObject()) != null))) {
            if (parent instanceof WorkspaceDockbar) {
                ((WorkspaceDockbar) parent).removeItemView(view);
            } else {
                parent.removeView(view);
            }
        } else {
            if (parent instanceof CellLayout) {
                ((CellLayout) parent).resetViewCellState(view);
            }
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * On the delete zone an app stays until it is uninstalled, and a folder with items until the
     * user confirms.
     */
    private static boolean awaitsUser(Object item) {
        return item instanceof AppShortcutInfo && !((AppShortcutInfo) item).isShortcut()
                || item instanceof UserFolderInfo && !((UserFolderInfo) item).getItems().isEmpty();
    }

    // ---------------------------------------------------------------- drag at the edges

    /**
     * The dragged item has come to the left edge band; the page turns left if it stays there.
     */
    @Override
    public void onDragStart() {
        dragEdge = -1;
    }

    /**
     * The dragged item has come to the right edge band.
     */
    @Override
    public void onDragStop() {
        dragEdge = 1;
    }

    /**
     * The dragged item has left the edge bands, or the drag is over.
     */
    @Override
    public void onDragCancel() {
        dragEdge = 0;
    }

    /**
     * The item stayed at the left edge: turns to the page on the left, if there is one.
     */
    @Override
    public boolean isDragging() {
        return scrollByEdge(-1);
    }

    /**
     * The item stayed at the right edge: turns to the page on the right, if there is one.
     */
    @Override
    public boolean canDrop() {
        return scrollByEdge(1);
    }

    private boolean scrollByEdge(int direction) {
        int page = currentPage + direction;
        if (dragEdge != direction || page < 0 || page >= getChildCount()) {
            return false;
        }
        snapToPage(page);
        return true;
    }

    // ---------------------------------------------------------------- drag life cycle

    @Override
    public void onDragPrepared(ViewAnimationListener callback, Object associatedObject, int dragAction) {
        dropCell = null;
        dragEdge = 0;
    }

    /**
     * The drag is over: the current page drops the room it opened for the item.
     */
    @Override
    public void onDragFinished(boolean isInternalDrop) {
        reorderAlarm.cancel();
        restoreMovedAside();
        dropCell = null;
        dragEdge = 0;
        View page = getChildAt(currentPage);
        if (page instanceof WorkspaceCellLayout) {
            ((WorkspaceCellLayout) page).resetReorder();
        }
    }
}
