package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.ui.components.menu.MenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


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
        Application app = launcher.getApplication();
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LauncherHost.settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = ((MenuView) popup.getContentView()).menuGrid;
        int position = index - 2;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        LauncherHost.settle();
    }

    static ScreenManagerLayout manager(Launcher launcher) {
        return (ScreenManagerLayout) launcher.findViewById(R.id.screen_manager_layout);
    }

    @Test
    public void manageScreensOpensTheManagerAndBackLeavesItWithTheMenuStillWorking() {
        Launcher launcher = LauncherHost.start().get();
        pickMenu(launcher, 4);
        ScreenManagerLayout layout = manager(launcher);
        assertNotNull(layout);
        assertTrue(layout.isPreviewShowing());

        launcher.onBackPressed();
        assertFalse(layout.isPreviewShowing());
        pickMenu(launcher, 4);
        assertTrue(layout.isPreviewShowing());
    }
}
