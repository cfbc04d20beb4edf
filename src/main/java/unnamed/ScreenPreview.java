/*
 * A single tile in the screen manager grid, showing either a thumbnail of a workspace screen or
 * the add-screen tile, with click, long-press and home-button handling. bind fills the tile from
 * the page's ScreenInfo list and decides whether the screen may be deleted. The edit methods
 * change the workspace through WorkspaceScreens and mirror each change in the PreviewGridConfig
 * screen list. The dragging flag marks the add tile: while it is set, clicks add a screen and
 * long-press does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

import java.util.List;

public class ScreenPreview extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    public static boolean isDragging(ScreenPreview preview) {
        return preview.dragging;
    }

    /**
     * Global screen index across all pages, set by bind and used by clicks, drags and moves.
     */
    private int screenIndex;
    private boolean dragging = false;
    private PreviewGridConfig screenModel;
    protected ScreenManagerLayout screenManager;
    private ImageView thumbnail;
    private ImageView homeButton;
    private ImageView addButton;
    private Drawable defaultBackground;
    /**
     * Delete state computed in bind and read by ScreenDeleteAction during a drag; the add tile
     * sets it to false and null.
     */
    boolean canDelete;
    String deleteHint;

    private ScreenPreview(Context context, ViewGroup parent, ScreenManagerLayout manager, PreviewGridConfig model,
                          int width, int height, Drawable defaultBackground) {
        super(context);
        this.defaultBackground = defaultBackground;
        setLayoutParams(new AbsListView.LayoutParams(width, height));
        inflate(context, R.layout.screen_preview, this);

        thumbnail = (ImageView) findViewById(R.id.screen_thumbnail);
        thumbnail.setClickable(true);
        thumbnail.setOnClickListener(this);
        thumbnail.setLongClickable(true);
        thumbnail.setOnLongClickListener(this);

        homeButton = (ImageView) findViewById(R.id.screen_home_btn);

        addButton = (ImageView) findViewById(R.id.screen_add);
        addButton.setOnClickListener(this);

        screenModel = model;
        screenManager = manager;

        setBackgroundResource(R.drawable.screen_preview);
        setLayoutParams(new AbsListView.LayoutParams(width, height));
        setOnClickListener(this);
        setOnLongClickListener(this);

        // The adapter passes one add-tile drawable to every preview it creates, so its bounds are
        // reset to this tile's size whenever a tile is built.
        defaultBackground.setBounds(0, 0, width, height);
    }

    public static ScreenPreview create(Context context, ViewGroup parent, ScreenManagerLayout manager, PreviewGridConfig model,
                                       int width, int height, Drawable defaultBackground) {
        return new ScreenPreview(context, parent, manager, model, width, height, defaultBackground);
    }

    public void bind(int screen, List<ScreenInfo> screenInfo) {
        clearAnimation();
        screenIndex = screen;
        setVisibility(screenModel.isScreenVisible(screen) ? View.VISIBLE : View.INVISIBLE);

        WorkspaceScreens workspaceScreens = screenManager.workspaceScreens;

        // The list is indexed per page, nine entries to a page, so the global index is folded
        // back: screen 13 reads entry 4. An index past the list's end leaves the tile as it was.
        int index = screen % 9;
        if (index >= screenInfo.size()) {
            return;
        }
        ScreenInfo info = screenInfo.get(index);
        // A real screen: clear the add-tile flag and show its thumbnail, home marker and
        // current-screen highlight.
        if (info.isScreen()) {
            setDragging(false);
            addButton.setVisibility(View.GONE);

            thumbnail.setImageBitmap(info.getThumbnail());
            if (info.isDefault()) {
                homeButton.setImageResource(R.drawable.screen_home_btn_light);
            } else {
                homeButton.setImageResource(R.drawable.screen_home_btn);
                homeButton.setOnClickListener(this);
            }
            if (info.isCurrent()) {
                setBackgroundResource(R.drawable.screen_preview_light);
            } else {
                setBackgroundResource(R.drawable.screen_preview);
            }

            thumbnail.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);

            // Deletion rules: the last remaining screen never can be deleted. When the task
            // manager preference is on, a screen with items cannot be deleted either. Otherwise
            // deleting is allowed, and confirmDelete asks before removing a non-empty screen.
            if (workspaceScreens.getScreenCount() <= 1) {
                canDelete = false;
                deleteHint = mContext.getString(R.string.screen_manager_screen_not_deletable_at_least_one);
            } else {
                if (LauncherPrefs.isTaskManagerEnabled(getContext())) {
                    if (info.hasItems()) {
                        canDelete = false;
                        deleteHint = mContext.getString(R.string.screen_manager_screen_not_deletable_non_empty);
                    } else {
                        canDelete = true;
                        deleteHint = mContext.getString(R.string.screen_manager_screen_deletable);
                    }
                } else {
                    canDelete = true;
                    deleteHint = mContext.getString(R.string.screen_manager_screen_deletable);
                }
            }
        } else {
              // Any other entry is the add tile: set the flag so clicks add a screen, hide the
              // thumbnail and home marker, and offer no delete.
              setDragging(true);
              thumbnail.setVisibility(View.GONE);
              addButton.setVisibility(View.VISIBLE);
              setBackgroundDrawable(defaultBackground);
              homeButton.setVisibility(View.INVISIBLE);
              canDelete = false;
              deleteHint = null;
        }
        return;
    }

    public void selectScreen(int screenIndex) {
        screenManager.onScreenSelected(screenIndex);
    }

    public void setHomeScreen(int screenIndex) {
        // Moves the default mark in the workspace, which also saves it, and then refreshes the
        // grid model.
        screenManager.workspaceScreens.setDefaultScreen(screenIndex);
        screenModel.refresh(false, true);
    }

    public void addScreen() {
        WorkspaceScreens workspaceScreens = screenManager.workspaceScreens;
        // compact appends a page and saves the screen list, so the new screen is the last child.
        // If five children are counted after the add, index 4 is shown.
        workspaceScreens.compact();
        final int newScreenIndex = workspaceScreens.getChildCount() - 1;
        screenModel.showScreen(newScreenIndex);
        screenModel.refresh(false, false);
    }

    public void confirmDelete(int index) {
        WorkspaceScreens workspaceScreens = screenManager.workspaceScreens;
        int screenCount = workspaceScreens.getScreenCount();
        // Out-of-range indexes and a lone screen are ignored; a count of 1 is rejected explicitly
        // and a count of 0 fails the range test.
        if ((index >= 0) && (screenCount != 1) && (index < screenCount)) {
            final int deletedScreenIndex = index;
            // Empty screens go straight to removeScreen. Non-empty ones get a confirmation dialog
            // only while the task manager preference is off; otherwise nothing happens, in line
            // with canDelete in bind.
            if (!workspaceScreens.isEmptyScreen(deletedScreenIndex)) {
                if (!LauncherPrefs.isTaskManagerEnabled(getContext()))
                {
                    new DialogBuilder(getContext())
                            .setTitle(R.string.screen_del_confirm_title)
                            .setMessage(R.string.screen_del_confirm_message)
                            .setPositiveButton(R.string.ok, new ScreenPreviewDeleteConfirmListener(ScreenPreview.this, deletedScreenIndex))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            } else {
                removeScreen(deletedScreenIndex);
            }
        }
    }

    final void removeScreen(int deletedScreenIndex) {
        WorkspaceScreens workspaceScreens = screenManager.workspaceScreens;
        int currentScreenIndex = workspaceScreens.getCurrentScreen();
        // When the current screen is deleted, a neighbour's children are hidden first: the
        // previous screen, or the next one when screen 0 is deleted.
        if (deletedScreenIndex == currentScreenIndex) {
            if (deletedScreenIndex > 0) {
                CellLayout cellLayout = (CellLayout) workspaceScreens.getScreenView(deletedScreenIndex - 1);
                cellLayout.hideChildren();
            } else if (deletedScreenIndex == 0) {
                CellLayout cellLayout = (CellLayout) workspaceScreens.getScreenView(deletedScreenIndex + 1);
                cellLayout.hideChildren();
            }
        }
        // The workspace page and the model entry are removed at the same index, which keeps both
        // lists aligned. The removed entry is handed to the model after the refresh.
        workspaceScreens.removeScreen(deletedScreenIndex);
        ScreenInfo removedInfo = screenModel.screens.remove(deletedScreenIndex);
        screenModel.refresh(false, true);
        screenModel.onScreenRemoved(removedInfo);
    }

    void moveScreen(int targetScreenIndex) {
        if (screenIndex == targetScreenIndex)
            return;
        WorkspaceScreens workspaceScreens = screenManager.workspaceScreens;
        // The workspace and the model list are reordered the same way, by removing and then
        // inserting, so moving index 2 to 0 turns [a, b, c] into [c, a, b]. No refresh follows
        // here.
        workspaceScreens.moveScreen(screenIndex, targetScreenIndex);
        ScreenInfo removedInfo = screenModel.screens.remove(screenIndex);
        screenModel.screens.add(targetScreenIndex, removedInfo);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        // Only real screens start a drag; on the add tile long-press returns false.
        if (!dragging) {
            // Grid scrolling stays off while dragging, and the drag carries a delete action bound
            // to this screen's index.
            screenModel.setScrollable(false);
            int currentScreenIndex = screenIndex;
            screenManager.dragController.startDragView(this, screenManager, new ScreenDeleteAction(this, currentScreenIndex), 0, true, false);
            screenManager.previewGrid.setCurrentIndex(currentScreenIndex % 9, true);

            // record the drag source
            screenModel.dragSourcePage = screenModel.currentPage;
            screenModel.dragSourceIndex = currentScreenIndex;
            screenModel.dragTargetIndex = currentScreenIndex;
            handled = true;
        }
        return handled;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void onClick(View v) {
        // On a real screen the home marker sets the default screen and any other tap selects the
        // screen; on the add tile every click adds a screen.
        if (!dragging) {
            if (v == homeButton) {
                setHomeScreen(screenIndex);
            } else {
                selectScreen(screenIndex);
            }

        } else {
            addScreen();
        }
    }
}
