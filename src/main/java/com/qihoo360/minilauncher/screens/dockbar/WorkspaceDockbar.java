package com.qihoo360.minilauncher.screens.dockbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.apps.components.workspace.Shortcut;
import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.features.quickaccess.Popup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.AppShortcutInfo;
import unnamed.DbManager;
import unnamed.DockFolderListener;
import unnamed.DockItemComparator;
import unnamed.DockbarCallbacks;
import unnamed.DockbarHandler;
import unnamed.DockbarTouchHandler;
import unnamed.DragInfo;
import unnamed.DragController;
import unnamed.DropTarget;
import unnamed.IconUtils;
import unnamed.ItemFilter;
import unnamed.ItemInfo;
import unnamed.LaunchInfo;
import unnamed.LaunchRunnable;
import unnamed.PositionHost;
import unnamed.ShortcutInfoSource;
import unnamed.UserFolderInfo;

/**
 * The dock under the pages: a row of app and folder icons (container -101) in the order of their
 * slots, and the quick access panel that a swipe on it opens.
 */
public class WorkspaceDockbar extends WorkspaceDockbarLayout implements DropTarget {

    /** Whether the dock icons show their titles. */
    public static boolean sShowTitles;

    /** The container number of the dock. */
    private static final long CONTAINER_DOCKBAR = -101L;
    /** The dock holds at most this many icons. */
    private static final int MAX_ITEMS = 5;

    private DragController dragController;
    private Popup popup;
    /** Swipes on the dock (quick access) and the press animation of its icons. */
    private final DockbarTouchHandler touchHandler;
    /** Where a dragged item hovers over the dock. */
    private final PositionHost positionHost = new PositionHost(this);
    /** Starts the icons tapped and stores the slots of the icons a drop moved. */
    private final DockbarHandler handler = new DockbarHandler(this);
    /** Tells the dock of the launcher's resume and pause. */
    public final DockbarCallbacks lifecycle = new DockbarCallbacks(this);

    public WorkspaceDockbar(Context context) {
        this(context, null);
    }

    public WorkspaceDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new DockbarTouchHandler(this, context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchHandler.onInterceptTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchHandler.onTouch(ev);
        return true;
    }

    @Override
    public void setLauncher(Launcher launcher) {
        super.setLauncher(launcher);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * Shows the dock items, in the order of their slots.
     */
    public void bindItems(ArrayList<ItemInfo> items) {
        ArrayList<ItemInfo> sorted = new ArrayList<ItemInfo>(items);
        Collections.sort(sorted, new DockItemComparator());
        for (ItemInfo item : sorted) {
            addItem(getChildCount(), item, true);
        }
        requestLayout();
    }

    /**
     * Puts the item's icon at the slot (past the last one: at the end). Returns the icon, or null
     * for an item the dock can't show.
     */
    public View addItem(int slot, ItemInfo item) {
        return addItem(slot, item, false);
    }

    private View addItem(int slot, ItemInfo item, boolean stableLayout) {
        View view;
        if (item instanceof AppShortcutInfo) {
            view = launcher.createShortcutView((AppShortcutInfo) item);
        } else if (item instanceof UserFolderInfo) {
            view = UserFolderIcon.create(launcher, this, (UserFolderInfo) item);
        } else {
            return null;
        }
        view.setTag(item);
        view.setOnLongClickListener(launcher.getWorkspace().itemLongClickListener);
        view.setOnTouchListener(touchHandler::onViewTouch);
        if (view instanceof Shortcut) {
            view.setOnClickListener(iconClickListener);
        }
        addChildView(view, slot, stableLayout);
        return view;
    }

    /** A tap on an app icon: the handler starts it. */
    private final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.obtainMessage(1, v).sendToTarget();
        }
    };

    /** The icon tapped starts its app once the tap has been drawn. */
    public static void activateItem(WorkspaceDockbar dockbar, View view) {
        if (view instanceof Shortcut && view.getTag() instanceof AppShortcutInfo) {
            view.post(new LaunchRunnable(new LaunchInfo((Shortcut) view)));
        }
    }

    /** The icon has come to the slot: its item is stored there. */
    public static void applyIndexBadge(WorkspaceDockbar dockbar, View view, int slot) {
        DbManager.moveItemTo(dockbar.launcher, (ItemInfo) view.getTag(), CONTAINER_DOCKBAR, 0, slot, 0);
    }

    /** The icons moved: they are drawn anew. */
    public static void refreshDrawingCacheStatic(WorkspaceDockbar dockbar) {
        for (int i = 0; i < dockbar.getChildCount(); i++) {
            dockbar.getChildAt(i).destroyDrawingCache();
        }
        dockbar.invalidate();
    }

    /**
     * Takes off the dock the icons of items that went into a folder, before the folder is added.
     */
    public void prepareFolderInsert() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).container != CONTAINER_DOCKBAR) {
                removeItemView(getChildAt(i));
            }
        }
    }

    public void addFolder(int slot, UserFolderInfo folder) {
        addItem(slot, folder, false);
    }

    public void removeFolder(UserFolderInfo folder) {
        View view = getViewForItem(folder);
        if (view != null) {
            removeItemView(view);
        }
    }

    public View getViewForItem(Object item) {
        return findViewWithTag(item);
    }

    public void removeItemView(View view) {
        removeView(view);
    }

    /**
     * Takes every icon off (the theme changed; they are bound again).
     */
    public void clearIcons() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            removeItemView(getChildAt(i));
        }
    }

    /**
     * Takes off the dock the items the filter accepts.
     */
    public void applyToItems(ItemFilter filter) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo && filter.accept((ItemInfo) tag)) {
                removeItemView(getChildAt(i));
            }
        }
    }

    public void replaceComponents(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> replacements) {
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (!(tag instanceof AppShortcutInfo)) {
                continue;
            }
            Intent intent = ((AppShortcutInfo) tag).intent;
            ComponentName replacement = intent == null ? null : replacements.get(intent.getComponent());
            if (replacement != null) {
                intent.setComponent(replacement);
                getChildAt(i).invalidate();
            }
        }
    }

    /**
     * The centre of the item's icon on the screen.
     */
    public void getItemLocation(Object item, int[] location) {
        View view = getViewForItem(item);
        if (view == null) {
            getLocationOnScreen(location);
            location[0] += getWidth() / 2;
            location[1] += getHeight() / 2;
            return;
        }
        view.getLocationOnScreen(location);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
    }

    public int getIconWidth() {
        return IconUtils.getIconSize(getContext());
    }

    public boolean isExpanded() {
        return popup != null;
    }

    /**
     * Opens the quick access panel above the dock.
     */
    public void showPopup(boolean leftSide, boolean forceBlur) {
        if (popup == null && launcher != null) {
            popup = Popup.create(launcher, this, leftSide, forceBlur);
        }
    }

    /**
     * The quick access panel has closed.
     */
    public void restore() {
        popup = null;
        setVisibility(VISIBLE);
    }

    /**
     * Closes the quick access panel.
     */
    public void resetState(boolean animate) {
        if (popup != null) {
            popup.setOpen(false);
        }
    }

    public boolean handleBackPressed() {
        if (popup != null) {
            return popup.handleBack();
        }
        return false;
    }

    /**
     * Back on the launcher: an icon left hidden by a drag that did not end shows again, and the
     * icons are drawn again (their badges may have changed).
     */
    public static void clearPlaceholders(WorkspaceDockbar dockbar) {
        for (int i = 0; i < dockbar.getChildCount(); i++) {
            View child = dockbar.getChildAt(i);
            if (dockbar.dragController == null || !dockbar.dragController.isDragging()) {
                child.setVisibility(VISIBLE);
            }
            child.invalidate();
        }
    }

    /**
     * Leaving the launcher closes the quick access panel.
     */
    public static void triggerEmptyUpdate(WorkspaceDockbar dockbar) {
        dockbar.resetState(false);
    }

    // As a drop target (see Workspace for the order of the calls): an item dropped on a folder
    // icon goes to that folder; an app or folder comes onto the dock, while the dock has room.

    @Override
    public boolean acceptsDrop(DragInfo info) {
        UserFolderIcon folder = folderAt(info);
        if (folder != null) {
            return folder.acceptDrop(info, new DockFolderListener(this));
        }
        return (info.dragData instanceof AppShortcutInfo || info.dragData instanceof UserFolderInfo)
                && (getChildCount() < MAX_ITEMS || ((ItemInfo) info.dragData).container == CONTAINER_DOCKBAR);
    }

    @Override
    public void onDragOver(DragInfo info) {
    }

    @Override
    public void onDragExit(DragInfo info) {
        positionHost.setPosition(info.x, info.y);
    }

    /**
     * The dragged item has rested at x: when it is one of the dock's icons, it moves to the slot
     * there and the others make room (view: the icon to move; null for the dragged one).
     */
    public void updatePosition(int x, int y, View view) {
        View dragged = view != null ? view : dragController == null || !dragController.isDragging() ? null
                : dragController.getSourceView();
        if (dragged != null && dragged.getParent() == this) {
            moveToSlot(dragged, slotAt(x, dragged));
        }
    }

    @Override
    public void onDrop(DragInfo info, DropTarget target) {
    }

    /** The folder icon at the drag point, or null. */
    public UserFolderIcon folderAt(DragInfo info) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof UserFolderIcon && (dragController == null || child != dragController.getSourceView())
                    && info.x >= child.getLeft() && info.x < child.getRight()) {
                return (UserFolderIcon) child;
            }
        }
        return null;
    }

    /**
     * Dropped here: the icon goes to the slot at the drop point, the icons after it move one on,
     * and every item is stored in its slot.
     */
    @Override
    public void onDragExit2(DragInfo info) {
        View view = dragController == null ? null : dragController.getSourceView();
        if (view == null || launcher == null) {
            return;
        }
        UserFolderIcon folder = folderAt(info);
        if (folder != null) {
            folder.onDragExit2(info);
            if (view.getParent() == this && !(view instanceof UserFolderIcon)) {
                removeItemView(view);
            }
            return;
        }
        moveToSlot(view, slotAt(info.x, view));
        view.setVisibility(VISIBLE);
        if (view instanceof Shortcut) {
            view.setOnClickListener(iconClickListener);
        }
        updateIndicator(this, true);
    }

    /**
     * The icons' slots, as the dock shows them, are stored (the handler stores each moved icon's
     * slot) and the icons are drawn anew, after a drop on the dock or into one of its folders (the
     * flag, false from a folder, is not read).
     */
    public static void updateIndicator(WorkspaceDockbar dockbar, boolean dropped) {
        for (int i = 0; i < dockbar.getChildCount(); i++) {
            ItemInfo item = (ItemInfo) dockbar.getChildAt(i).getTag();
            if (item.container != CONTAINER_DOCKBAR || item.cellX != i) {
                dockbar.handler.obtainMessage(2, i, 0, dockbar.getChildAt(i)).sendToTarget();
            }
        }
        dockbar.handler.sendEmptyMessage(3);
    }

    /** The slot at x on the dock: the number of icons, other than the dragged one, left of it. */
    private int slotAt(int x, View dragged) {
        int slot = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dragged && child.getLeft() + child.getWidth() / 2 < x) {
                slot++;
            }
        }
        return slot;
    }

    private void moveToSlot(View view, int slot) {
        if (view.getParent() == this && indexOfChild(view) == slot) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addChildView(view, slot, false);
    }
}
