package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreensPreviewGridView;
import com.qihoo360.minilauncher.ui.components.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screen manager, from MENU's manage screens, and the pages it changes, stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class ScreenManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    /** MENU, then the menu's entry of the given index (2 to 7). */
    static void pickMenu(Launcher launcher, int index) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LauncherHost.settle();
        PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = ((MenuView) popup.getContentView()).menuGrid;
        int position = index - 2;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        LauncherHost.settle();
    }

    static ScreenManagerLayout manager(Launcher launcher) {
        return (ScreenManagerLayout) launcher.findViewById(R.id.screen_manager_layout);
    }

    /** The preview cell of the screen (or the add tile after the last screen). */
    private static View cell(Launcher launcher, int screen) {
        ScreensPreviewGridView grid = manager(launcher).gridGroup.getCurrentGrid();
        return grid.getItemView(screen);
    }

    /** The stored desktop rows as "screen:title", ordered by screen, row and column. */
    private List<String> desktopRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), new String[] {"screen", "title"},
                "container = -100", null, "screen, cellY, cellX")) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + ":" + c.getString(1));
            }
        }
        return rows;
    }

    /** The rows one screen further on. */
    private static List<String> shifted(List<String> rows) {
        List<String> shifted = new ArrayList<>();
        for (String row : rows) {
            int colon = row.indexOf(':');
            shifted.add((Integer.parseInt(row.substring(0, colon)) + 1) + row.substring(colon));
        }
        return shifted;
    }

    @Test
    public void manageScreensOpensTheManagerAndBackOrAPreviewTapLeavesItWithTheMenuStillWorking() {
        Launcher launcher = LauncherHost.start().get();
        pickMenu(launcher, 4);
        ScreenManagerLayout layout = manager(launcher);
        assertNotNull(layout);
        assertTrue(layout.isPreviewShowing());

        launcher.onBackPressed();
        assertFalse(layout.isPreviewShowing());
        pickMenu(launcher, 4);
        assertTrue(layout.isPreviewShowing());

        // A tapped preview turns to its page and closes the manager, which MENU opens again.
        cell(launcher, 0).performClick();
        assertEquals(0, launcher.getWorkspace().getCurrentScreen());
        assertFalse(layout.isPreviewShowing());
        pickMenu(launcher, 4);
        assertTrue(layout.isPreviewShowing());
    }

    @Test
    public void anAddedPageSetAsHomeIsWhereTheNextStartOpens() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getScreenCount();
        pickMenu(launcher, 4);
        assertEquals(pages + 1, manager(launcher).gridGroup.getCurrentGrid().getChildCount());

        cell(launcher, pages).performClick();
        LauncherHost.settle();
        assertEquals(pages + 1, workspace.getScreenCount());
        cell(launcher, pages).findViewById(R.id.screen_home_btn).performClick();
        LauncherHost.settle();
        assertEquals(pages, workspace.getDefaultScreen());

        first.pause().stop().destroy();
        Workspace again = LauncherHost.start().get().getWorkspace();
        assertEquals(pages + 1, again.getScreenCount());
        assertEquals(pages, again.getCurrentScreen());
    }

    @Test
    public void aPageDraggedBeforeTheAppsKeepsItsPlaceAndTheRowsFollowAfterARestart() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        Workspace workspace = launcher.getWorkspace();
        List<String> before = desktopRows();
        int pages = workspace.getScreenCount();
        pickMenu(launcher, 4);
        cell(launcher, pages).performClick();
        LauncherHost.settle();
        int[] firstCell = DragTest.center(cell(launcher, 0));
        DragTest.drag(launcher, cell(launcher, pages), firstCell[0], firstCell[1]);

        assertEquals(shifted(before), desktopRows());
        assertTrue(workspace.isEmptyPage(0));
        first.pause().stop().destroy();
        Workspace again = LauncherHost.start().get().getWorkspace();
        assertEquals(pages + 1, again.getScreenCount());
        assertTrue(again.isEmptyPage(0));
        assertFalse(again.isEmptyPage(1));
    }

    /**
     * With the task manager on (it always is), a page with items is not deleted; an empty one is,
     * and the stored screens after it move back.
     */
    @Test
    public void theDeleteZoneRefusesAPageWithItemsAndDeletesAnEmptyOneWithTheRowsAfterItMovingBack() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        List<String> before = desktopRows();
        assertFalse(before.isEmpty());
        pickMenu(launcher, 4);
        int pages = workspace.getScreenCount();
        int[] firstCell = DragTest.center(cell(launcher, 0));
        DragTest.drag(launcher, cell(launcher, pages - 1), firstCell[0], firstCell[1]);
        assertTrue(workspace.isEmptyPage(0));

        DragTest.drag(launcher, cell(launcher, 1), 10, 10);
        assertEquals(pages, workspace.getScreenCount());
        assertNull(ShadowDialog.getLatestDialog());
        DragTest.drag(launcher, cell(launcher, 0), 10, 10);
        assertEquals(pages - 1, workspace.getScreenCount());
        assertFalse(workspace.isEmptyPage(0));
        assertEquals(before, desktopRows());
    }
}
