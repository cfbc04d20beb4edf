/*
 * Shows one folder's items in a GridView inside a RelativeLayout, with a title, an optional
 * description and logo, and an add button. The view handles item clicks, long-click drags out of
 * the folder, drops into it, title editing with the soft keyboard, and auto scroll while dragging.
 * Its size comes from dimension resources and the height of the launcher's drag layer. Instances
 * come from createFolder, which inflates the layout, sets the launcher, and binds the model
 * through loadDimens, setupGrid and bindTitleAndLogo in that order. endDrag builds the
 * FolderAnimator that opens the folder, and cancelDrag or startDrag close it. draggedItem,
 * dragIndex and removeOnClose carry drag state between callbacks, and the static accessors expose
 * private fields to the folder's helper classes.
 */
package com.qihoo360.minilauncher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.FolderAppIcon;
import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.ui.dragdrop.DragView;
import com.qihoo360.minilauncher.widget.IconWidgetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LauncherPrefs;
import unnamed.RomUtil;
import unnamed.DesktopItem;
import unnamed.FolderModel;
import unnamed.AppShortcutInfo;
import unnamed.FolderChildItem;
import unnamed.UserFolderInfo;
import unnamed.ItemInfo;
import unnamed.WidgetItem;
import unnamed.DragHost;
import unnamed.FolderTitleEditorAction;
import unnamed.FolderTitleLengthFilter;
import unnamed.FolderCloseRunnable;
import unnamed.FolderRefreshRunnable;
import unnamed.FolderLayoutHelper;
import unnamed.FolderItemRunnable;
import unnamed.AutoScrollHandler;
import unnamed.FolderAnimator;
import unnamed.FolderAdapter;
import unnamed.FolderCallbacks;
import unnamed.FolderIconHost;
import unnamed.FolderIntentBuilder;
import unnamed.CursorBinder;
import unnamed.DbManager;
import unnamed.LauncherModel;
import unnamed.HardwareLayerHelper;
import unnamed.DragController;
import unnamed.ViewAnimationListener;
import unnamed.DropTarget;
import unnamed.DragInfo;
import unnamed.PageSwitcher;
import unnamed.ViewAction;
import unnamed.LauncherConfig;
import unnamed.IconLoader;
import unnamed.TapClickListener;
import unnamed.DeviceUtils;
import unnamed.DisplayUtils;
import unnamed.ShortcutItem;
import unnamed.BaseWidgetItem;

/**
 * A user folder UI.
 */
public class UserFolder extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, DragHost, FolderCallbacks,
        ViewAnimationListener, DropTarget {
    /**
     * The Folder's contents.
     */
    private GridView contentGrid;
    /**
     * Adapter over the list returned by folderInfo.getItems(), built in setupGrid; code that
     * changes that list calls notifyDataSetChanged on it so the grid redraws.
     */
    private FolderAdapter contentAdapter;

    /**
     * Taken from the launcher in bindFolderInfo; used to free cells, add items in a screen and
     * record which folder is open.
     */
    private AbstractWorkspace workspace;

    /**
     * The delegate for dragging items into the folder.
     */
    DragController dragController;

    /**
     * Descriptive text
     */
    private TextView descView;

    /**
     * Title
     */
    private TextView titleView;
    /**
     * for folder icon
     */
    private ImageView logoView;

    /**
     * Add app item button
     */
    private View addButton;
    /**
     * {@link CellLayout} of the current workspace screen.
     */
    private CellLayout cellLayout;

    /**
     * Used for performing folder animations.
     */
    private FolderAnimator folderAnimator;

    /**
     * The item in the folder being dragged. Null if none is dragged.
     */
    private DesktopItem draggedItem;

    /**
     * Current position of the item, in terms of array indices.
     */
    private int dragIndex = -1;

    /**
     * Loaded lazily by loadContentBackground and then kept; dispatchDraw paints it over the grid
     * bounds while a drag runs.
     */
    private Drawable contentBackground;

    /**
     * A value of -1 in either cached size makes onMeasure recompute both; updateLayoutSizes sets
     * both back to -1.
     */
    private int cachedWidth = -1;

    private int cachedHeight = -1;

    /**
     * Non-null only while the title is being edited; isTitleEditing tests exactly this.
     */
    private EditText titleEditor;

    /**
     * Written and read only through the static setOpenTime and getOpenTime accessors.
     */
    private long lastActionTime;

    /**
     * Set by setDraggingViewMargin; shouldAnimateItems returns it, and when true
     * loadContentBackground loads the background even without an active drag.
     */
    private boolean isDraggingMargin = false;

    /**
     * Created on first use in updateDragScroll and then reused, so removeCallbacks can cancel the
     * pending post.
     */
    private Runnable autoScrollRunnable;

    /**
     * True when the folder has become empty and is to be removed.
     */
    private boolean removeOnClose = false;

    /**
     * True while the folder view animation runs.
     */
    private boolean isAnimating = false;

    /**
     * Fetched on the first showKeyboard call; until then hideKeyboard does nothing.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Assigned by createFolder before bindFolderInfo runs, so a folder built only through the
     * constructor has no launcher.
     */
    private Launcher launcher;
    /**
     * Grid position plus its padding, refreshed by updateChildMetrics on each drag-over and read
     * through the static accessors.
     */
    private int contentLeft;
    private int contentTop;
    /**
     * Set by updateContentHeight and computeContentWidth; onMeasure copies them into the grid's
     * layout params.
     */
    private int contentHeight;
    private int contentWidth;

    /**
     * Called through onApply at the end of every view animation, after the title views are
     * restored.
     */
    private ViewAction animationListener;

    /**
     * When set, the title views are not faded in at the end of the animation.
     */
    private boolean skipAnimationEnd = false;

    /**
     * Region of the drag position relative to the content grid.
     */
    private int dragRegion = 0;

    /**
     * Holds the drag view of an item dropped into this folder from elsewhere, set in onDragExit2
     * and read through getDeferredDragView.
     */
    private DragView deferredDragView;

    /**
     * Model whose item list backs the grid; bindFolderInfo sets it, and every add, remove and
     * reorder goes through it.
     */
    private FolderModel folderInfo;

    /**
     * Receives the grid's scroll events and runs the timed auto scroll; its messages 0 and 1 are
     * removed when a drag ends here.
     */
    private AutoScrollHandler scrollHandler = new AutoScrollHandler(this);

    /**
     * Set when folder is dragged in any way.
     */
    private boolean folderDragged = false;

    /**
     * Configured in loadDimens as a 1 dp translucent white stroke; used only for the line under
     * the title editor.
     */
    private Paint borderPaint = new Paint();

    /**
     * Copied from folderInfo.isUserFolder(); when true, the animation origin and icon width come
     * from the dockbar instead of the folder icon.
     */
    boolean isOnDesktop;
    private int iconWidth;
    private int iconHeight;
    /**
     * The default of 4 is replaced in loadDimens, which reads a resource and then sets 3.
     */
    private int columnCount = 4;
    private int containerPadding;
    /**
     * Height in pixels of the bands at the top and bottom of the grid where a drag starts auto
     * scroll.
     */
    private int scrollTriggerOffset = 50;
    /**
     * Works out drop indexes and moves items while dragging inside the folder; built with this
     * folder.
     */
    public PageSwitcher dropHandler = new FolderLayoutHelper(this);
    private int bottomHeight;
    private int elementMargin;
    private int titleBarHeight;
    private int cellSpacing;
    private int verticalSpacing;
    private int verticalPadding;
    /**
     * The three flags are copied in bindFolderInfo: canAddItems from acceptsItems(), canEditTitle
     * from canDropInto() and canDrag from isEditable(); canEditTitle also decides whether drops
     * are accepted.
     */
    private boolean canAddItems = true;
    private boolean canEditTitle = true;
    private boolean canDrag = true;
    /**
     * -1 in both means no reference point yet, so the next move in the region above the grid
     * counts as movement.
     */
    private int lastTouchX = -1;
    private int lastTouchY = -1;
    /**
     * Filled in loadDimens from the system scaled touch slop; updateDragScroll compares finger
     * travel against it.
     */
    private int touchSlop = -1;

    /*
     * Accessors used by the folder's helper classes.
     */
    public static long setOpenTime(UserFolder folder, long time) {
        // Stores the time and returns it unchanged, so a caller can assign and use it in one
        // expression.
        folder.lastActionTime = time;
        return time;
    }

    public static void closeTitleEditorOf(UserFolder folder) {
        // Lets helper classes close the title editor, which commits any changed title.
        folder.closeTitleEditor();
    }

    public static long getOpenTime(UserFolder folder) {
        return folder.lastActionTime;
    }

    public static Context getWindowContext(UserFolder folder) {
        // Returns the same context field as getViewContext.
        return folder.mContext;
    }

    public static void showKeyboardOf(UserFolder folder) {
        // The title editor must exist when this runs, since showKeyboard passes it to the input
        // method manager.
        folder.showKeyboard();
    }

    public static FolderAdapter getFolderAdapter(UserFolder folder) {
        // Exposes the adapter so helpers can refresh or inspect the grid data.
        return folder.contentAdapter;
    }

    public static FolderModel getFolderInfoOf(UserFolder folder) {
        return folder.folderInfo;
    }

    public static Context getViewContext(UserFolder folder) {
        return folder.mContext;
    }

    public static int getContentLeftOf(UserFolder folder) {
        // Valid only after updateChildMetrics has run during a drag-over; before that it holds 0.
        return folder.contentLeft;
    }

    public static int getColumnCountOf(UserFolder folder) {
        // Holds 3 once loadDimens has run.
        return folder.columnCount;
    }

    public static int getIconWidthOf(UserFolder folder) {
        return folder.iconWidth;
    }

    public static int getHorizontalSpacingOf(UserFolder folder) {
        // Either the value computed in loadDimens or the on-screen gap measured by
        // updateChildMetrics.
        return folder.cellSpacing;
    }

    public static int getContentTopOf(UserFolder folder) {
        return folder.contentTop;
    }

    public static GridView getContentGridOf(UserFolder folder) {
        return folder.contentGrid;
    }

    public static int getIconHeightOf(UserFolder folder) {
        return folder.iconHeight;
    }

    public static int getVerticalSpacingOf(UserFolder folder) {
        return folder.verticalSpacing;
    }

    public static int getDragRegionOf(UserFolder folder) {
        // 0 inside the grid, 1 left, 2 above, 3 right, 4 below, as set by updateDragRegion.
        return folder.dragRegion;
    }

    public static int getItemColumnsOf(UserFolder folder) {
        // Returns the same columnCount as getColumnCountOf, through the private getter.
        return folder.getColumnCount();
    }

    /**
     * The controller is taken from the launcher in bindFolderInfo; the argument passed here is not
     * stored.
     */
    public void setDragController(DragController dragController) {
        // do nothing
    }

    @Override
    public void addItems(List<Intent> list, List<Long> toRemove) {
        // Reconciles the folder with the given lists: a shortcut stays only when its id is in
        // toRemove, and an app stays only when its component matches an intent in list. Matched
        // ids and intents are taken out of the lists, so what remains in list are new apps.
        // Example: folder apps A and B with list B and C keeps B, returns A to the launcher and
        // adds C.
        Iterator<?> i = folderInfo.getItems().iterator();
        ArrayList<DesktopItem> removeList = new ArrayList<DesktopItem>();
        while (i.hasNext()) {
            DesktopItem item = (DesktopItem) i.next();
            boolean needUpdate;
            if (item.isShortcut()) {
                // Long.valueOf makes this List.remove(Object), which returns whether the id was
                // present, rather than remove(int index).
                needUpdate = toRemove.remove(Long.valueOf(item.getId()));
            } else {
                ComponentName c = item.getIntent().getComponent();
                // An item whose intent has no component is kept untouched and skips all matching.
                if (c == null) {
                    continue;
                }
                Iterator<Intent> j = list.iterator();
                needUpdate = false;
                // The scan continues after a match so every intent with this component is
                // consumed, not only the first.
                while (j.hasNext()) {
                    Intent intent = j.next();
                    if (c.equals(intent.getComponent())) {
                        j.remove();
                        needUpdate = true;
                    }
                }
            }
            // Unmatched items leave the folder; only AppShortcutInfo ones are collected to come
            // back as launcher items.
            if (!needUpdate) {
                if (item instanceof AppShortcutInfo) {
                    removeList.add(item);
                }
                i.remove();
            }
        }

        // Each intent still in the list matched no folder item and becomes a new folder item.
        for (Intent intent : list) {
            addIntentItem(intent);
        }

        addItemsToLauncher(removeList);

        contentAdapter.notifyDataSetChanged();

        if (getFolderView() != null) {
            getFolderView().invalidate();
        }

        // An empty special folder is marked for removal; while the animator runs it closes through
        // cancelDrag, otherwise the open state is cleared directly.
        if (folderInfo.getItems().isEmpty() && isSpecialFolder()) {
            if (getFolderView() != null) {
                getFolderView().resetHover();
            }
            removeOnClose = true;
            if (folderAnimator != null && folderAnimator.getAnimating()) {
                cancelDrag();
            } else {
                workspace.setOpenFolder(null);
                folderInfo.setOpen(false);
                if (getFolderView() != null) {
                    getFolderView().onFolderClosed();
                }
            }
        } else {
            // A non-empty folder only needs its sizes recomputed, since the row count may have
            // changed.
            updateLayoutSizes();
        }
    }

    /**
     * Add intent and Intent info into folder data set.
     *
     * @param intent the item's base intent
     */
    private void addIntentItem(final Intent intent) {
        // Only a UserFolderInfo model receives new items; other models ignore the intent.
        LauncherModel model = App.getInstance().getLauncherModel();
        if (folderInfo instanceof UserFolderInfo) {
            AppShortcutInfo item = (AppShortcutInfo) model
                    .findItemByIntent(intent);
            // A negative container means the item sits outside any folder, so its workspace cell
            // is freed before the move.
            if (item.container < 0) {
                workspace.clearCell(item.screen, item.cellX, item.cellY);
            }
            ((UserFolderInfo) folderInfo).insertSorted(item);
            // Persists the item with this folder's id as its container.
            DbManager.saveItem(launcher, item, folderInfo.getId());
        }
    }

    /**
     * Create new desktop items from removed items in folder.
     *
     * @param list the removed items.
     */
    private void addItemsToLauncher(ArrayList<? extends DesktopItem> list) {
        // Callers pass only AppShortcutInfo items, which addItems checks before collecting, so the
        // cast holds.
        ArrayList<AppShortcutInfo> list2 = new ArrayList<AppShortcutInfo>();
        for (DesktopItem item : list) {
            AppShortcutInfo cloned = (AppShortcutInfo) item;
            // Each item is marked with CursorBinder.markOrphan before being handed back to the
            // launcher.
            CursorBinder.markOrphan(cloned);
            list2.add(cloned);
        }

        // Re-adds the items to the launcher in one batch, then redraws the workspace.
        launcher.bindAppsAdded(list2, false);
        workspace.invalidate();
    }

    private void unsubscribeDrag() {
        // Called when the folder closes, so a closed folder stops receiving drop callbacks.
        launcher.getDragControllerRef().removeDropTarget((DropTarget) this);
    }

    /**
     * Reads sizes from resources; contentGrid must already be found because the spacing uses its
     * padding.
     */
    private void loadDimens() {
        borderPaint.setColor(0x55FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(IconLoader.dpToPx(launcher, 1.0f));
        columnCount = launcher.getResources().getInteger(R.integer.folder_content_count_in_line);
        scrollTriggerOffset = getDimen(R.dimen.folder_trigger_scroll_offset);
        bottomHeight = getDimen(R.dimen.folder_bottom_height);
        elementMargin = getDimen(R.dimen.folder_element_margin);

        containerPadding = getDimen(R.dimen.folder_top_padding);

        iconWidth = FolderAppIcon.getFolderWidth(mContext);
        iconHeight = FolderAppIcon.getFolderHeight(mContext);
        verticalSpacing = getDimen(R.dimen.folder_vertical_spacing);
        verticalPadding = getDimen(R.dimen.folder_vertical_padding);

        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // Overrides the column count read from the resource just above.
        columnCount = 3;
        // Splits the short screen side into columnCount + 1 slots and subtracts the icon width.
        // Example: short side 1080, no grid padding, configured and folder icon width 144: (1080 +
        // 144) / 4 - 144 = 306 - 144 = 162.
        cellSpacing = (DisplayUtils.getShortSide(this.getContext()) - contentGrid.getPaddingLeft()
                - contentGrid.getPaddingRight() + LauncherConfig.getInstance(mContext).iconWidth) / (columnCount + 1) - iconWidth;

        contentGrid.setHorizontalSpacing(cellSpacing);

        // A non-zero rank means a logo is shown, so the top padding is capped at 15 dp, plus the
        // status bar height on low-memory or standard-launcher setups. Example: padding 100 px and
        // 15 dp = 45 px gives 45.
        if (folderInfo.getRank() != 0) {
            int rankpadding = IconLoader.dpToPx(this.getContext(), 15.0f);
            if (RomUtil.isLowMemoryDevice() || LauncherPrefs.isStandardLauncher()) {
                rankpadding += DeviceUtils.getStatusBarHeight(launcher);
            }
            containerPadding = Math.min(containerPadding, rankpadding);
        }
    }

    /**
     * Loads the content drawable for the folder, if needed.
     */
    private void loadContentBackground() {
        // Loads the drawable at most once; dispatchDraw calls this before drawing so the field is
        // set when a drag is running.
        if ((isDraggingMargin || dragController.isDragging())
                && contentBackground == null) {
            contentBackground = getResources().getDrawable(
                    R.drawable.folder_content_bg);
        }
    }

    public UserFolder(Context context, AttributeSet attrs) {
        // Only the framework inflation path; launcher, model and grid are set later by
        // createFolder.
        super(context, attrs);
        // Drawing-cache use is tied to the special-layout preference.
        setAlwaysDrawnWithCacheEnabled(LauncherPrefs.isSpecialLayout(context));
    }

    @Override
    public void resetDrag() {
        ((BaseAdapter) contentGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public FolderModel getDragController() {
        // Returns the folder's model.
        return folderInfo;
    }

    @Override
    public void endDrag() {
        // A new animator is built on each open with the cellLayout captured at bind time;
        // cancelDrag and startDrag read folderAnimator, which is first assigned here.
        folderAnimator = new FolderAnimator(this, launcher, workspace, cellLayout);
        folderAnimator.open();
    }

    @Override
    public FolderIconHost getFolderView() {
        // The icon that opened this folder, or null; every caller checks for null before use.
        return folderInfo.getFolderIcon();
    }

    @Override
    public DesktopItem getDraggedItem() {
        return draggedItem;
    }

    @Override
    public boolean isComponentNew(ComponentName name) {
        // An item counts as new when the launcher holds a launch record for its component.
        return launcher.getLaunchRecord(name) != null;
    }

    /**
     * Computes the content width from the icon width, spacing and grid padding.
     */
    int computeContentWidth() {
        // Columns of icons plus the gaps between them plus grid padding. Example: 3 × 144 + 2 ×
        // 162 + 0 = 756.
        contentWidth = iconWidth * columnCount + cellSpacing * (columnCount - 1) + contentGrid.getPaddingLeft() + contentGrid.getPaddingRight();
        return contentWidth;
    }

    private void updateLayoutSizes() {
        // Resetting both caches makes the next onMeasure recompute width and height.
        cachedWidth = -1;
        cachedHeight = -1;
        titleBarHeight = getDimen(R.dimen.folder_titlebar_height);
        if (folderInfo.getDescription() != null) {
            // A description adds its dimension height less 6 dp to the title bar.
            titleBarHeight = titleBarHeight + getDimen(R.dimen.folder_desc_height)
                    - IconLoader.dpToPx(launcher, 6.0f);
        }
        Drawable drawable = logoView.getDrawable();
        if (drawable != null) {
            // A logo adds the drawable's intrinsic height to the title bar.
            titleBarHeight = titleBarHeight + drawable.getIntrinsicHeight();
        }
        requestLayout();
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Requests the keyboard for the title editor, which must be non-null at this point.
        inputMethodManager.showSoftInput(titleEditor, 0);
    }

    /**
     * Hide IME, if currently shown.
     */
    private void hideKeyboard() {
        if ((inputMethodManager != null) && (titleEditor != null)) {
            // Hides the keyboard through the folder's window token, only after the manager has
            // been fetched and while an editor exists.
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Closes the folder, or the other folder that is currently open.
     */
    @Override
    public void cancelDrag() {
        // When another folder is open, that folder closes instead and this one is left as is.
        if (launcher.getOpenFolder() != null && launcher.getOpenFolder() != UserFolder.this) {
            launcher.getOpenFolder().cancelDrag();
        } else {
            // Commits any title edit and stops auto scroll before closing.
            closeTitleEditor();
            scrollHandler.cancelScrollMessages();
            workspace.setOpenFolder(null);
            // Animates the close only if the folder is open or still animating; folderAnimator
            // must already exist.
            if (folderInfo.isOpen() || folderAnimator.getAnimating()) {
                unsubscribeDrag();
                folderAnimator.close();
                folderAnimator.setAnimating(false);
                folderInfo.setExpanded(false);
            }
        }
    }

    /**
     * Closes the folder without the closing animation.
     */
    @Override
    public void startDrag() {
        // Same sequence as cancelDrag, but finishes the close at once through onCloseFinished
        // instead of playing the animation.
        closeTitleEditor();
        scrollHandler.cancelScrollMessages();
        if (folderInfo.isOpen() || folderAnimator.getAnimating()) {
            workspace.setOpenFolder(null);
            unsubscribeDrag();
            folderAnimator.setAnimating(false);
            folderAnimator.onCloseFinished();
            folderInfo.setExpanded(false);
        }
    }

    private boolean isTitleEditing() {
        // Editing state is carried only by the editor field.
        return titleEditor != null;
    }

    @Override
    public boolean isReadOnly() {
        // Always false here, so the read-only checks elsewhere never block actions.
        return false;
    }

    @Override
    public boolean isEditMode() {
        // Reports the flag copied from canDropInto() in bindFolderInfo.
        return canEditTitle;
    }

    @Override
    public void onClick(View view) {
        // if in animation frames, ignore all clicks
        if (isAnimating) {
            // Clicks during the open or close animation are ignored.
            return;
        }
        if (view == addButton) {
            openAddDialog();
        } else if (view == titleView) {
            openTitleEditor();
        } else if (view != this && view != contentGrid) {
            handleItemClick(view);
        } else if (!isTitleEditing()) {
            // A tap on the folder background or the empty grid closes the folder, or only ends
            // title editing when it is open.
            launcher.closeOpenFolder(false);
        } else {
            closeTitleEditor();
        }
    }

    private void handleItemClick(View view) {
        // Tags of type FolderIntentBuilder get no action; apps, widgets and shortcuts are each
        // handled differently.
        if (!isReadOnly()) {
            Object tag = view.getTag();
            if (!(tag instanceof FolderIntentBuilder)) {
                if (tag instanceof AppShortcutInfo) {
                    // The folder is closed without animation before the app starts.
                    startDrag();
                    AppShortcutInfo item = (AppShortcutInfo) tag;
                    launcher.startShortcut(view, item);
                } else if (tag instanceof WidgetItem) {
                    ((IconWidgetView) ((WidgetItem) tag).widgetView).handleClickMainVew(view);
                } else if (tag instanceof ShortcutItem) {
                    ((ShortcutItem) tag).onActivate(launcher, contentAdapter, view);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // && binds tighter than ||, so the last term is true only when both canDrag and
        // canEditTitle are false.
        if (!view.isInTouchMode() || isReadOnly() || !canDrag &&
                !canEditTitle) {
            return false;
        }
        DesktopItem item = (DesktopItem) view.getTag();

        View dragView = view;
        // Walks up the parents until a FolderAppIcon is found; the result is null when no ancestor
        // is one.
        while (dragView != null && !(dragView instanceof FolderAppIcon)) {
            dragView = (View) dragView.getParent();
        }

        draggedItem = item;
        // The index marks a drag that started here, which isDragging2 checks; it is -1 if the item
        // is not in the list.
        dragIndex = folderInfo.getItems().indexOf(item);
        draggedItem.setSelected(true);
        // Single drag applies when items can be dragged but the folder does not accept new ones.
        boolean singleDrag = (canDrag) && !canAddItems;

        // isInEditMode is the View check for a layout-editor preview, not the folder's edit flag.
        boolean allow = !isInEditMode();
        dragController.startDragView(dragView, this,
                item, singleDrag ? 1 : 0, allow, true);
        dragController.enterInitialDropTarget();
        // Tells the drop handler which slot the dragged item left.
        dropHandler.setCurrentIndex(dragIndex, true);
        folderDragged = true;
        loadContentBackground();
        // Hides the add button for the length of the drag.
        updateAddButton(false);

        return true;
    }

    public void setTitle(String title) {
        // Empty titles and titles equal to the model's are ignored; only the view text changes,
        // not the model.
        if (!TextUtils.isEmpty(title) && !title.equals(folderInfo.getTitle())) {
            titleView.setText(title);
        }
    }

    private boolean updateAddButton(boolean add) {
        boolean shouldAdd = false;
        if (add && (canAddItems || canEditTitle) && !isReadOnly()) {
            shouldAdd = true;
        }
        // INVISIBLE keeps the button's space in the layout so the grid does not shift.
        addButton.setVisibility(shouldAdd ? View.VISIBLE : View.INVISIBLE);
        return shouldAdd;
    }

    private void closeTitleEditor() {
        if (titleEditor == null) {
            return;
        }
        hideKeyboard();
        titleView.setVisibility(View.VISIBLE);
        contentGrid.setVisibility(View.VISIBLE);
        updateAddButton(true);
        // The field is cleared before the text is read, so isTitleEditing is already false during
        // the rename.
        EditText editor = titleEditor;
        removeView(editor);
        titleEditor = null;
        String newTitle = editor.getText().toString();
        // Renames only on a non-empty, changed title, updating the view first and then the
        // launcher's copy.
        if (!TextUtils.isEmpty(newTitle) && !newTitle.equals(folderInfo.getTitle())) {
            setTitle(newTitle);
            launcher.renameItem(folderInfo, newTitle, false);
        }
    }

    private void openTitleEditor() {
        if (isReadOnly()) {
            return;
        }
        EditText editText = new EditText(launcher);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(19.5f);
        editText.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(),
                titleView.getPaddingBottom());
        editText.setTextColor(Color.WHITE);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // 17 is Gravity.CENTER.
        editText.setGravity(17);
        editText.setOnEditorActionListener(new FolderTitleEditorAction(this));
        int maxTitleLength = getResources().getInteger(R.integer.folder_title_max_length);
        editText.setFilters(new InputFilter[] { new FolderTitleLengthFilter(this, maxTitleLength, editText, maxTitleLength)});
        editText.setText(folderInfo.getTitle());
        // Selects the whole title so typing replaces it.
        editText.setSelection(0, folderInfo.getTitle().length());
        // -2 is WRAP_CONTENT; rules 5, 7 and 4 are ALIGN_LEFT, ALIGN_RIGHT and ALIGN_BASELINE, so
        // the editor spans the grid's width and sits on the title's baseline.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        int contentId = contentGrid.getId();
        lp.addRule(5, contentId);
        lp.addRule(7, contentId);
        lp.addRule(4, titleView.getId());
        addView(editText, lp);
        editText.requestFocus();
        titleEditor = editText;
        // The title and grid are hidden while the editor is shown; closeTitleEditor shows them
        // again.
        titleView.setVisibility(View.INVISIBLE);
        contentGrid.setVisibility(View.INVISIBLE);
        updateAddButton(false);
        postDelayed(new FolderCloseRunnable(this), 100);
    }

    /**
     * Inflates a folder view and binds it to the given folder info.
     */
    public static UserFolder createFolder(Launcher launcher, FolderModel folderInfo, int gridIndex) {
        // Inflated with no parent, so layout params are assigned by whoever adds the view.
        UserFolder folder = (UserFolder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
        // The launcher must be set before binding, since bindFolderInfo reads the drag controller
        // and workspace from it.
        folder.launcher = launcher;
        folder.bindFolderInfo(folderInfo);
        return folder;
    }

    private void bindFolderInfo(FolderModel folderInfo) {
        this.folderInfo = folderInfo;
        this.dragController = launcher.getDragControllerRef();
        this.workspace = launcher.getWorkspace();
        // The current screen's CellLayout is captured once here and later passed to each
        // FolderAnimator.
        cellLayout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        isOnDesktop = folderInfo.isUserFolder();

        canAddItems = folderInfo.acceptsItems();
        canEditTitle = folderInfo.canDropInto();
        canDrag = folderInfo.isEditable();

        // The grid is looked up before loadDimens and setupGrid, which both use it; loadDimens
        // also sets columnCount before setupGrid applies it.
        contentGrid = (GridView) findViewById(R.id.folder_content);
        loadDimens();
        setupGrid();
        bindTitleAndLogo();
    }

    /**
     * Binds the Folder's title and logo.
     */
    private void bindTitleAndLogo() {
        // Title clicks open the editor only when title editing is allowed.
        titleView.setText(folderInfo.getTitle());
        titleView.setOnClickListener((!canEditTitle || isReadOnly()) ? null
                : this);
        // The add button gets a listener only when items can be added or the title edited.
        addButton.setOnClickListener(((canAddItems || canEditTitle) && !isReadOnly()) ? this
                : null);
        updateAddButton(true);
        String description = folderInfo.getDescription();
        if (description != null) {
            // The description stays hidden until onAnimationEnd fades it in.
            descView.setVisibility(View.INVISIBLE);
            descView.setText(description);
            ((RelativeLayout.LayoutParams) contentGrid.getLayoutParams())
            .addRule(RelativeLayout.BELOW, descView.getId());
        }
        if (folderInfo.getRank() != 0) {
            logoView.setVisibility(View.INVISIBLE);
            // The rank value is used directly as the image resource id.
            logoView.setImageResource(folderInfo.getRank());
            ((RelativeLayout.LayoutParams) contentGrid.getLayoutParams())
            .addRule(RelativeLayout.BELOW, logoView.getId());
        }
        setOnClickListener(this);
        updateLayoutSizes();
    }

    /**
     * Configures the {@link GridView} and its {@link FolderAdapter}.
     */
    private void setupGrid() {
        // The column count must be set by loadDimens before this runs.
        contentGrid.setNumColumns(columnCount);
        contentGrid.setFocusable(false);
        //remove selected item
        int N = folderInfo.getItems().size();
        // Drops the first item still marked selected from the model, so an item being dragged
        // elsewhere is not shown; only one is removed.
        for (int i = 0; i < N; i++) {
            DesktopItem item = (DesktopItem) folderInfo.getItems().get(i);
            if (item.isSelected()) {
                folderInfo.getItems().remove(i);
                break;
            }
        }
        contentAdapter = new FolderAdapter(this.mContext, this, this, this, folderInfo.getItems());
        // A footer cell is added only while a drag from outside runs and the items fill complete
        // rows. Example: 6 items in 3 columns gives 6 % 3 == 0, so a footer is added.
        if (canAddItem() && ((folderInfo.getItems().size() % columnCount) == 0)) {
            contentAdapter.addFooter();
        }
        contentGrid.setAdapter(contentAdapter);
        contentGrid.setOnScrollListener(scrollHandler);
        // The TapClickListener is attached to the grid with this folder.
        new TapClickListener(contentGrid, this);
    }

    @Override
    protected void onFinishInflate() {
        // The title, description, logo and add button views are found here; the grid is found
        // later in bindFolderInfo.
        super.onFinishInflate();
        titleView = ((TextView) findViewById(R.id.folder_name));
        descView = ((TextView) findViewById(R.id.folder_desc));
        logoView = (ImageView) findViewById(R.id.folder_logo);
        addButton = findViewById(R.id.folder_add);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are computed once and reused until updateLayoutSizes resets them.
        if ((cachedWidth == -1) || (cachedHeight == -1)) {
            cachedWidth = computeContentWidth();
            cachedHeight = updateContentHeight();
        }
        // The height returned by updateContentHeight is the drag layer height, so the folder fills
        // it exactly.
        int cachedHeightSpec = MeasureSpec
                .makeMeasureSpec(cachedHeight, MeasureSpec.EXACTLY);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentGrid
                .getLayoutParams();
        // Default params center the grid when the layout supplied none.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentGrid.setLayoutParams(lp);
        }
        lp.width = contentWidth;
        lp.height = contentHeight;

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) addButton
        .getLayoutParams();
        // Default params pin the add button to the bottom center at folder_bottom_height.
        if (lp2 == null) {
            lp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, mContext
                    .getResources().getDimensionPixelSize(
                            R.dimen.folder_bottom_height));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addButton.setLayoutParams(lp2);
        }
        super.onMeasure(widthMeasureSpec, cachedHeightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // While editing, a line is drawn 1 px below the editor across the grid's width.
        if (isTitleEditing()) {
            canvas.drawLine(contentGrid.getLeft(),
                    titleEditor.getBottom() + 1, contentGrid.getRight(),
                    titleEditor.getBottom() + 1, borderPaint);
        }
        boolean isDragging = dragController.isDragging();
        // During a drag, and not mid-animation, the background is drawn after the children inside
        // the grid's bounds.
        if (isDragging && !isAnimating) {
            loadContentBackground();
            contentBackground.setBounds(contentGrid.getLeft(),
                    contentGrid.getTop(), contentGrid.getRight(),
                    contentGrid.getBottom());
            contentBackground.draw(canvas);
        }
    }

    @Override
    public boolean isDragging() {
        // Closes the title editor when it is open, otherwise closes the folder, and always reports
        // the event handled.
        if (isTitleEditing()) {
            closeTitleEditor();
        } else {
            cancelDrag();
        }
        return true;
    }

    @Override
    public boolean canDropItem(DesktopItem d, Object data) {
        // Only FolderChildItem data can replace an item.
        if ((data == null) || (!(data instanceof FolderChildItem))) {
            return false;
        }
        FolderChildItem fir = (FolderChildItem) data;
        // When the folder is about to be removed, the dropped item takes the folder's own place
        // instead: on the workspace (container -100) in the folder's cell, or on the dockbar
        // (container -101) after removing the folder. Either way false is returned.
        if (removeOnClose) {
            if (folderInfo.getPosition().getContainer() == -100L) {
                launcher.getWorkspace().addInScreen((ItemInfo) fir,
                        folderInfo.getPosition().getScreen(),
                        folderInfo.getPosition().getCellX(),
                        folderInfo.getPosition().getCellY());
            } else if (folderInfo.getPosition().getContainer() == -101L) {
                launcher.getDockbar().removeFolder((UserFolderInfo) folderInfo);
                launcher.getDockbar().addItem(folderInfo.getPosition().getCellX(),
                                (ItemInfo) fir);
                DbManager.saveItemAt(getContext(), (ItemInfo) fir,
                        -101L, 0, folderInfo.getPosition().getCellX(), 0);
            }
            return false;
        } else {
            if (folderInfo instanceof UserFolderInfo) {
                // Otherwise the new item takes the replaced item's cellX and this folder as its
                // container, and is saved only if the folder did not already contain it.
                fir.getPosition().setCellX(d.getPosition().getCellX());
                fir.getPosition().setContainer(folderInfo.getId());
                folderInfo.removeItem(d);
                if (!((UserFolderInfo) folderInfo).contains(fir)) {
                    ((UserFolderInfo) folderInfo).insertSorted(fir);
                    if (fir instanceof ItemInfo) {
                        DbManager.moveItemTo(launcher, (ItemInfo) fir,
                                folderInfo.getId(), 0,
                                fir.getPosition().getCellX(), fir.getPosition().getCellY());
                    }
                }
            }

            return true;
        }
    }

    public void skipNextAnimation() {
        // One-shot flag: the next onAnimationEnd skips the fade-in and clears it.
        skipAnimationEnd = true;
    }

    public int updateContentHeight() {
        int desktopHeight = launcher.getDragLayer().getHeight();
        // Everything above and below the grid that is not content: margins, top padding, title
        // bar, bottom bar and paddings.
        int fillHeight = 2 * elementMargin + containerPadding + titleBarHeight + bottomHeight + getPaddingBottom();
        fillHeight = fillHeight + contentGrid.getPaddingTop() + contentGrid.getPaddingBottom();
        int opensize = desktopHeight - fillHeight;
        int cellHeight = iconHeight + verticalSpacing;
        int cellCount = folderInfo.getItems().size();

        boolean hasAddButton = dragController.isDragging() && draggedItem == null;
        // Rounds the item count up to whole rows; with 0 items (0 - 1) / 3 truncates to 0, giving
        // 1 row. A drag from outside adds one cell for the drop slot.
        int rowCount = (cellCount + (hasAddButton ? 1 : 0) - 1) / (columnCount) + 1;

        int contentHeightValue = rowCount * cellHeight;
        contentHeightValue += 2 * verticalPadding;

        int contentHeightMax = opensize + 2 * verticalPadding;

        // Example: drag layer 1920, margins 20, top padding 100, title bar 120, bottom 150, no
        // paddings: free height 1510. 7 items of 200 high with spacing 30 in 3 columns: 3 rows,
        // 690 + 2 × 10 = 710, capped at 1530, minus 30 gives 680.
        this.contentHeight = Math.min(contentHeightValue, contentHeightMax) - verticalSpacing;

        int bottomPadding = bottomHeight + elementMargin + getPaddingBottom();
        if (contentHeightValue < contentHeightMax) {
            // A folder shorter than its cap is centered. With the example values, max((1920 - 680)
            // / 2, 170) = 620.
            bottomPadding = Math.max((desktopHeight - contentHeight) / 2, bottomPadding);
        }
        int height = bottomPadding + titleBarHeight + elementMargin + contentHeight;

        // With the example, the total is 620 + 120 + 20 + 680 = 1440, so the top padding is
        // max(100, 480) = 480, pushing the title bar down.
        int titleBarPadTop = Math.max(containerPadding, desktopHeight - height);

        this.setPadding(this.getPaddingLeft(), titleBarPadTop, this.getPaddingRight(), this.getPaddingBottom());
        // Returns the full drag layer height, which onMeasure uses as the exact height, while the
        // sizes are stored in fields and padding.
        return desktopHeight;
    }

    public int getContentTop() {
        // Top padding plus title bar, margin and grid padding; matches the grid's first row only
        // after updateContentHeight has set the padding.
        return getPaddingTop() + titleBarHeight + elementMargin + contentGrid.getPaddingTop();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        if (contentWidth <= 0) {
            // Computes the width on first use when it has not been measured yet.
            computeContentWidth();
        }
        // Strips grid padding and the amount the folder icon exceeds the configured icon width.
        // Example: 756 - 0 - (144 - 144) = 756.
        return contentWidth - contentGrid.getPaddingLeft() - contentGrid.getPaddingRight() - (iconWidth - LauncherConfig.getInstance(mContext).iconWidth);
    }

    private void updateChildMetrics() {
        // Re-measures from the laid-out grid, so drop math follows what is actually on screen.
        contentTop = contentGrid.getTop() + contentGrid.getPaddingTop();
        contentLeft = contentGrid.getLeft() + contentGrid.getPaddingLeft();
        View child0 = contentGrid.getChildAt(0);
        View child1 = contentGrid.getChildAt(1);
        if (child0 != null) {
            verticalPadding = child0.getTop();
            iconWidth = child0.getWidth();
            iconHeight = child0.getHeight();
            if (child1 != null) {
                int[] loc0 = new int[2];
                int[] loc1 = new int[2];
                child0.getLocationOnScreen(loc0);
                child1.getLocationOnScreen(loc1);
                // The gap is the screen x distance between the first two cells minus an icon
                // width. Example: cells at x 100 and 406 with width 144 give 162.
                cellSpacing = (loc1[0] - loc0[0] - iconWidth);
            }
        }
    }

    public void getLocationForAnimation(int[] loc) {
        // On the desktop the origin is the dockbar slot for the folder or widget; for any other
        // model type loc is left unchanged.
        if (isOnDesktop) {
            if (folderInfo instanceof UserFolderInfo) {
                launcher.getDockbar().getItemLocation(
                        (UserFolderInfo) folderInfo, loc);
            } else if (folderInfo instanceof BaseWidgetItem) {
                launcher.getDockbar().getItemLocation(
                        ((BaseWidgetItem) folderInfo).resolveItemInfo(),
                        loc);
            }
        } else {
            if (getFolderView() == null) {
                // Without a folder icon, the animation starts from the screen center.
                loc[0] = DisplayUtils.getScreenWidth(launcher) / 2;
                loc[1] = DisplayUtils.getScreenHeight(launcher) / 2;
            } else {
                getFolderView().getContentView().getLocationInWindow(loc);
            }
        }
    }

    public int getScreenWidth() {
        if (folderInfo instanceof BaseWidgetItem) {
            // Widget items report 0; everything else reports the configured icon width.
            return 0;
        }

        return LauncherConfig.getInstance(launcher).iconWidth;
    }

    @Override
    public void clearDrag() {
        // Refreshes the grid and icon, then recomputes sizes because the row count may have
        // changed.
        contentAdapter.notifyDataSetChanged();
        if (getFolderView() != null) {
            getFolderView().invalidate();
        }
        updateLayoutSizes();
    }

    public int getIconOriginWidth() {
        if (isOnDesktop) {
            // Width of the icon the folder opens from, taken from the dockbar on the desktop, or 0
            // when there is no folder icon.
            return launcher.getDockbar().getIconWidth();
        }

        return getFolderView() == null ? 0 : getFolderView().getContentView().getWidth();
    }

    private void openAddDialog() {
        if (isReadOnly()) {
            return;
        }
        // Delegates adding to the model, passing the launcher.
        folderInfo.addToWorkspace(launcher);
    }

    public boolean isSpecialFolder() {
        // Only these two model types are closed and removed when they run out of items.
        return (folderInfo instanceof UserFolderInfo)
                || (folderInfo instanceof BaseWidgetItem);
    }

    int getDimen(int id) {
        // Resource dimension converted to whole pixels.
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    public void onViewAnimated(View v, boolean remove) {
        // Runs when a drag from this folder finishes; the add button returns and the selection
        // mark is cleared.
        updateAddButton(true);
        if (draggedItem instanceof DesktopItem) {
            draggedItem.setSelected(false);
        }
        if (remove) {
            // An app, rather than a shortcut, dropped on the delete zone is not removed, so it
            // goes back into the folder below.
            if ((v instanceof DeleteZone)
                    && (draggedItem instanceof AppShortcutInfo)
                    && !((AppShortcutInfo) draggedItem).isShortcut()) {
                // when delete, only remove shortcut.
                remove = false;
            }
            destroyDrawingCache();
        }

        // A kept item missing from the model is reinserted in sorted order.
        if (!remove && !folderInfo.getItems().contains(draggedItem)) {
            folderInfo.insertSorted(draggedItem);
        }

        // The moved item is saved before draggedItem is cleared; onItemDetached is called last,
        // after the folder state is reset.
        DesktopItem movedItem = null;
        if (remove) {
            // notify when the icon is dropped into other place.
            movedItem = draggedItem;
        }

        dropHandler.cancel();
        dragIndex = -1;
        draggedItem = null;
        if (getFolderView() != null) {
            getFolderView().invalidate();
        }

        if (!remove) {
            contentAdapter.notifyDataSetChanged();
            // A folder marked for removal that kept its item is restored by the launcher.
            if (removeOnClose) {
                launcher.restoreFolder((UserFolderInfo) folderInfo);
            }
        }

        if (remove && (v instanceof DeleteZone)) {
            contentAdapter.notifyDataSetChanged();
            // Deleting the last item of a special folder marks it for removal and closes it.
            if (folderInfo.getItems().isEmpty() && isSpecialFolder()) {
                if (getFolderView() != null) {
                    getFolderView().resetHover();
                }
                // close workspace special folder.
                removeOnClose = true;
                cancelDrag();
                if (getFolderView() != null) {
                    getFolderView().invalidate();
                }
            }
        }

        // When the item stayed and the launcher is still dragging, the launcher overlay is turned
        // off.
        if (!remove && launcher.isDragging()) {
            launcher.setOverlayEnabled(false);
        }

        if (movedItem != null) {
            folderInfo.onItemDetached(movedItem);
        }
    }

    /**
     * Draws the folder from its drawing cache while the close animation runs.
     */
    public void enableCaching() {
        // Builds the cache now so the close animation can draw from it.
        setDrawingCacheEnabled(true);
        buildDrawingCache();
    }

    public DragView getDeferredDragView() {
        return deferredDragView;
    }

    public void setDeferredDragView(DragView drag) {
        deferredDragView = drag;
    }

    @Override
    public void onDragExit2(DragInfo dragInfo) {
        // Stops pending auto scroll before handling the drop.
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        // A drag that started here is reordered by the drop handler; draggedItem is non-null then
        // because onLongClick set both fields together.
        if (isDragging2()) {
            boolean success = dropHandler.endDrag(dragInfo.x, dragInfo.y,
                    dragInfo.xOffset, dragInfo.yOffset,
                    dragController.getSourceView());
            if (success) {
            }
            draggedItem.setSelected(false);
        } else {
            if (dragInfo.dragData instanceof FolderChildItem) {
                // An item from another folder is removed from its source first, unless
                // isCompatibleDrop finds it is already one of this folder's selected items.
                if (dragInfo.animationCallback instanceof FolderCallbacks) {
                    // remove item from source callback
                    if (!isCompatibleDrop(dragInfo.dragData)) {
                        ((FolderCallbacks) dragInfo.animationCallback)
                                .onItemSelected((DesktopItem) dragInfo.dragData);
                    }
                }
                // add item to this callback
                addItemAt(dragInfo.x, dragInfo.y, (DesktopItem) dragInfo.dragData);
            }
            contentAdapter.notifyDataSetChanged();
            // The drag view is kept as the deferred view and removed from the drag layer, and the
            // folder then closes.
            if (dragInfo.dragView != null) {
                dragInfo.dropEnabled = true;
                deferredDragView = dragInfo.dragView;
                dragInfo.dragView.remove();
            }
            cancelDrag();

            if (isCompatibleDrop(dragInfo.dragData)) {
                ((DesktopItem) dragInfo.dragData).setSelected(false);
            }
        }

        // Clears this folder's drag state whichever branch ran.
        dropHandler.updateLayout();
        dragIndex = -1;
        draggedItem = null;
    }

    private void addItemAt(int x, int y, DesktopItem cloned) {
        // The target index is resolved before the item is appended, then passed with
        // getPageCount() + 1 to onPageMoved.
        int idx = dropHandler.resolveTarget(x, y);
        folderInfo.appendItem(cloned);
        dropHandler.onPageMoved(dropHandler.getPageCount() + 1, idx);
    }

    @Override
    public void onDragOver(DragInfo dragInfo) {
        updateDragRegion(dragInfo.x, dragInfo.y, dragInfo.xOffset, dragInfo.yOffset);
        // folderDragged latches true once the pointer is seen inside the grid and stays true
        // afterwards.
        if (!folderDragged) {
            folderDragged = dragRegion == 0 ? true : false;
        }
        // Cell metrics are re-measured on every move so drop positions follow scrolling.
        updateChildMetrics();
        if (!isDragging2()) {
            // Drags that did not start here step the drop handler with moveToNext.
            dropHandler.moveToNext();
        }
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        // Events during the open or close animation are ignored.
        if (isAnimating) {
            // intermediate process, do not do anything
            return;
        }

        updateDragRegion(dragInfo.x, dragInfo.y, dragInfo.xOffset, dragInfo.yOffset);
        if (!folderDragged) {
            folderDragged = dragRegion == 0 ? true : false;
        }
        updateDragScroll(dragInfo.x, dragInfo.y);

        // Leaving the grid to the left, right or below closes the folder; the region above is
        // handled by updateDragScroll instead.
        if (folderDragged && (dragRegion != 0) && (dragRegion != 2)) {
            closeIfEmpty();
            return;
        }

        if (canEditTitle) {
            // Auto scroll is considered only when the grid has items and at least as many items as
            // visible cells.
            if (folderDragged && contentGrid.getCount() >= contentGrid.getChildCount()
                    && contentGrid.getCount() > 0) {
                // Within scrollTriggerOffset of the grid's top or bottom, and inside the grid,
                // scrolling starts; anywhere else it stops.
                if (((dragInfo.y - contentGrid.getTop()) < scrollTriggerOffset) && (dragRegion == 0)) {
                    scrollHandler.startScrollUp(dragInfo.x, dragInfo.y);
                } else if ((dragInfo.y > (contentGrid.getBottom() - scrollTriggerOffset))
                        && (dragRegion == 0)) {
                    scrollHandler.startScrollDown(dragInfo.x, dragInfo.y);
                } else {
                    scrollHandler.stopScroll();
                }
            }

            if (folderDragged) {
                // A target slot is picked only while the scroller is idle, so slots are not chosen
                // under moving cells.
                if (scrollHandler.isIdle()) {
                    dropHandler.selectTarget(dragInfo.x, dragInfo.y);
                }
            }
        }
    }

    public void closeIfEmpty() {
        // No close is attempted during an animation.
        if (isAnimating) {
            // no need to close.
            return;
        }

        // If the single remaining item is the one being dragged out, a special folder is marked
        // for removal; the folder closes in every other case too.
        if (((folderInfo.getItems().size() == 1) && ((DesktopItem) folderInfo.getItems().get(0)).isSelected())
                && isSpecialFolder()) {
            if (getFolderView() != null) {
                getFolderView().resetHover();
            }
            removeOnClose = true;
        }

        cancelDrag();

        if (getFolderView() != null) {
            getFolderView().invalidate();
        }
    }

    private void updateDragScroll(int x, int y) {
        if (folderDragged && (this.dragRegion == 2)) {
            // A move counts when there is no reference point or the finger traveled more than
            // touchSlop. Example: slop 24 and a move from (100,50) to (110,60) is about 14, so the
            // timer is not restarted.
            boolean isMoving = (lastTouchX == -1 && lastTouchY == -1)
                    || Math.hypot((x - lastTouchX), (y - lastTouchY)) > touchSlop;
            if (isMoving) {
                if (autoScrollRunnable == null) {
                    autoScrollRunnable = new FolderRefreshRunnable(UserFolder.this);
                } else {
                    removeCallbacks(autoScrollRunnable);
                }
                // Each real move reposts the runnable 1000 ms ahead, so it runs only after the
                // finger rests that long above the grid.
                postDelayed(autoScrollRunnable, 1000);
                lastTouchX = x;
                lastTouchY = y;
            }
        } else {
            // Outside that region the reference point is reset and any pending run is cancelled.
            lastTouchX = -1;
            lastTouchY = -1;
            if (autoScrollRunnable != null) {
                removeCallbacks(autoScrollRunnable);
            }
        }
    }

    @Override
    public void onDrop(DragInfo dragInfo, DropTarget dropTarget) {
        removeCallbacks(autoScrollRunnable);
        // When a drop is pending and no item from this folder is being dragged, the folder closes
        // and may be marked for removal.
        if (draggedItem == null && dragController.isDropPending()) {
            closeIfEmpty();
        }
    }

    private void updateDragRegion(int x, int y, int xOffset, int yOffset) {
        // Checked in order, so horizontal regions win: a point left of and above the grid is
        // region 1. Below uses y - yOffset; above uses y + yOffset / 2.
        if (x < contentGrid.getLeft()) {
            dragRegion = 1;
        } else if (x > contentGrid.getRight()) {
            dragRegion = 3;
        } else if ((y - yOffset) > contentGrid.getBottom()) {
            dragRegion = 4;
        } else if ((yOffset / 2 + y) < contentGrid.getTop()) {
            dragRegion = 2;
        } else {
            dragRegion = 0;
        }
    }

    private void setViewTopMargin(View view, int topMargin) {
        // The parent must use FrameLayout params; the margin is added to the current top margin,
        // not set.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + topMargin, lp.rightMargin, lp.bottomMargin);
    }

    @Override
    public void setDraggingViewMargin(boolean add, int margin) {
        isDraggingMargin = add;
        // true adds the margin and false subtracts it, so calls must pair with the same value to
        // return to the starting margin. Example: 40 then -40.
        setViewTopMargin(this, add ? margin : -margin);
    }

    @Override
    public boolean shouldAnimateItems() {
        return isDraggingMargin;
    }

    @Override
    public void onItemSelected(DesktopItem data) {
        // Called by another folder when an item from here is dropped there, to remove it from this
        // model.
        folderInfo.removeItem(data);
    }

    @Override
    public boolean acceptsDrop(DragInfo dragInfo) {
        // Drops are accepted only when the canDropInto() flag was set at bind time.
        return canEditTitle;
    }

    public boolean isDragging2() {
        // True only while a drag that started in this folder is active.
        return dragIndex != -1;
    }

    boolean canAddItem() {
        // True while some drag runs that did not start in this folder.
        return dragController.isDragging() && draggedItem == null;
    }

    private boolean isCompatibleDrop(Object dragObject) {
        boolean compatible = false;
        // True for another item of this user folder that is marked selected and whose container id
        // already matches this folder.
        if ((draggedItem != dragObject) && (folderInfo instanceof UserFolderInfo)
                && (dragObject instanceof FolderChildItem)) {
            DesktopItem item = (DesktopItem) dragObject;
            if (item.isSelected() && item.getPosition().getContainer() == folderInfo.getId()) {
                compatible = true;
            }
        }
        return compatible;
    }

    private int getColumnCount() {
        return columnCount;
    }

    public void setViewAnimationListener(ViewAction listener) {
        // The listener is called at the end of every view animation.
        animationListener = listener;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        // While the flag is set, clicks, drag exits and closeIfEmpty are ignored; the title views
        // are hidden.
        isAnimating = true;
        updateAddButton(false);
        titleView.setVisibility(View.INVISIBLE);
        if (folderInfo.getDescription() != null) {
            descView.setVisibility(View.INVISIBLE);
        }
        if (folderInfo.getRank() != 0) {
            logoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        isAnimating = false;
        // Fades the title views back in over 180 ms; the add button fades only when no drag runs
        // and it is allowed to show.
        if (!skipAnimationEnd) {
            // fade the title views back in
            if (!dragController.isDragging() && updateAddButton(true)) {
                HardwareLayerHelper.animateAlpha(addButton, 0.0f, 1.0f, 180, null);
            }
            titleView.setVisibility(View.VISIBLE);
            HardwareLayerHelper.animateAlpha(titleView, 0.0f, 1.0f, 180, null);
            if (folderInfo.getDescription() != null) {
                descView.setVisibility(View.VISIBLE);
                HardwareLayerHelper.animateAlpha(descView, 0.0f, 1.0f, 180, null);
            }
            if (folderInfo.getRank() != 0) {
                logoView.setVisibility(View.VISIBLE);
                HardwareLayerHelper.animateAlpha(logoView, 0.0f, 1.0f, 180, null);
            }
        }
        // The skip flag lasts for one animation only.
        skipAnimationEnd = false;
        if (animationListener != null) {
            animationListener.onApply(this);
        }
    }

    @Override
    public void onItemViewBound(View view, int action) {
        // Posted rather than run directly, so it runs after the current binding pass.
        post(new FolderItemRunnable(this, view, action));
    }
}
