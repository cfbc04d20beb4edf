package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;
import com.qihoo360.minilauncher.ui.components.menu.MenuView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Edit mode, from MENU's add and a long-press on an empty cell, and what its panel adds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LauncherHost.SCREEN)
public class EditModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @Test
    public void menuAddZoomsThePagesAddsPagesAtEitherEndDeletesAnEmptyOneByItsCornerAndBackLeaves() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        View panel = launcher.findViewById(R.id.screen_edit_panel);
        assertEquals(View.GONE, panel.getVisibility());

        pickMenu(launcher, 2);
        assertTrue(workspace.isInEditMode());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, launcher.getDockbar().getVisibility());
        assertEquals(3, workspace.getChildCount());
        assertTrue(workspace.getChildAt(0) instanceof AddScreen && workspace.getChildAt(2) instanceof AddScreen);
        int width = workspace.getWidth();
        int middle = workspace.getHeight() / 2;

        // The zoomed-out pages leave a strip of each neighbour at the sides: the left one adds a page first.
        tap(launcher, workspace, width / 20, middle);
        assertEquals(4, workspace.getChildCount());
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(0, ((ViewGroup) workspace.getChildAt(1)).getChildCount());
        assertEquals(6, ((ViewGroup) workspace.getChildAt(2)).getChildCount());

        // The new page is empty: its delete corner is drawn on the zoomed page, and a tap on it deletes it.
        int[] corner = redBox(frame(launcher, workspace));
        int iconWidth = launcher.getResources().getDrawable(R.drawable.screen_edit_delete_screen_icon).getIntrinsicWidth();
        assertEquals(iconWidth * 0.8f, corner[2] - corner[0], 2);
        assertEquals(width * 0.9f, corner[2], 3);
        tap(launcher, workspace, (corner[0] + corner[2]) / 2, (corner[1] + corner[3]) / 2);
        assertEquals(3, workspace.getChildCount());
        assertEquals(6, ((ViewGroup) workspace.getChildAt(1)).getChildCount());

        tap(launcher, workspace, width - width / 20, middle);
        assertEquals(4, workspace.getChildCount());
        assertEquals(2, workspace.getCurrentScreen());
        assertEquals(0, ((ViewGroup) workspace.getChildAt(2)).getChildCount());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        assertFalse(workspace.isInEditMode());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, launcher.getDockbar().getVisibility());
        assertEquals(2, workspace.getChildCount());
        assertFalse(workspace.getChildAt(0) instanceof AddScreen || workspace.getChildAt(1) instanceof AddScreen);
        assertEquals(-1, redBox(frame(launcher, workspace))[0]);
    }

    /** MENU, then the menu's entry of the given index (2 to 7). */
    private static void pickMenu(Launcher launcher, int index) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LauncherHost.settle();
        PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
        GridView grid = ((MenuView) popup.getContentView()).menuGrid;
        int position = index - 2;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        LauncherHost.settle();
    }

    /** A tap of the finger at x, y in the view. */
    private static void tap(Launcher launcher, View view, int x, int y) {
        touch(launcher, view, x, y, 0);
    }

    /** The finger goes down at x, y in the view, stays there for holdMs, and goes up. */
    private static void touch(Launcher launcher, View view, int x, int y, long holdMs) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        launcher.dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper(holdMs + 50, TimeUnit.MILLISECONDS);
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        launcher.dispatchTouchEvent(event);
        LauncherHost.settle();
    }

    /**
     * The view as the window shows it once the edit mode's zoom has run its course: two frames,
     * 400 ms apart, each stamped with its time as the device's renderer does.
     */
    private static Bitmap frame(Launcher launcher, View view) {
        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(shot));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return Bitmap.createBitmap(shot, at[0], at[1], view.getWidth(), view.getHeight());
    }

    /** Left, top, right and bottom of the delete corner's red in the picture; all -1 when none shows. */
    private static int[] redBox(Bitmap picture) {
        int[] box = {-1, -1, -1, -1};
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == 0xFFDC3232) {
                    box[0] = box[0] < 0 ? x : Math.min(box[0], x);
                    box[1] = box[1] < 0 ? y : box[1];
                    box[2] = Math.max(box[2], x + 1);
                    box[3] = y + 1;
                }
            }
        }
        return box;
    }

    /** Lets the menu thread load the strip and the strip show what it loaded. */
    private static ViewGroup waitForStrip(Launcher launcher) {
        ViewGroup strip = (ViewGroup) launcher.findViewById(R.id.screen_edit_view);
        for (int i = 0; i < 500 && strip.getChildCount() == 0; i++) {
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return strip;
    }
}
