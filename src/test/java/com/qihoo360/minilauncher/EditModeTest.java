package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;
import com.qihoo360.minilauncher.widget.WidgetView;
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

    @Test
    public void longPressOnAnEmptyCellEditsWithThatCellAndIconsStillDrag() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(0);
        int[] cell = {page.getCountX() - 1, page.getCountY() - 1};
        int[] point = new int[2];
        page.cellToPoint(cell[0], cell[1], point);
        int x = point[0] + page.getCellWidth() / 2;
        int y = point[1] + page.getCellHeight() / 2;

        touch(launcher, workspace, x, y, 100);
        assertFalse(workspace.isInEditMode());
        touch(launcher, workspace, x, y, 1000);
        assertTrue(workspace.isInEditMode());

        clickItem(waitForStrip(launcher), "Task manager 1\u00D71");
        page = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        View widget = page.getChildAtCell(cell[0], cell[1]);
        assertTrue(widget instanceof WidgetView);
        assertEquals(cell[0] + "," + cell[1], stored(((WidgetView) widget).getInfo().id));

        int[] camera = colourBox(frame(launcher, workspace), 0xFF37474F);
        x = (camera[0] + camera[2]) / 2;
        y = (camera[1] + camera[3]) / 2;
        long down = press(launcher, workspace, x, y, 1000);
        assertTrue(launcher.getDragControllerRef().isDragging());
        finger(launcher, workspace, down, MotionEvent.ACTION_UP, x, y);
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
        long down = press(launcher, view, x, y, holdMs);
        finger(launcher, view, down, MotionEvent.ACTION_UP, x, y);
        LauncherHost.settle();
    }

    /** The finger goes down at x, y in the view and stays there for holdMs; returns when it went down. */
    private static long press(Launcher launcher, View view, int x, int y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        finger(launcher, view, down, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(holdMs + 50, TimeUnit.MILLISECONDS);
        return down;
    }

    private static void finger(Launcher launcher, View view, long down, int action, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        launcher.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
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
        return colourBox(picture, 0xFFDC3232);
    }

    /** Left, top, right and bottom of the colour in the picture; all -1 when it doesn't show. */
    private static int[] colourBox(Bitmap picture, int colour) {
        int[] box = {-1, -1, -1, -1};
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == colour) {
                    box[0] = box[0] < 0 ? x : Math.min(box[0], x);
                    box[1] = box[1] < 0 ? y : box[1];
                    box[2] = Math.max(box[2], x + 1);
                    box[3] = y + 1;
                }
            }
        }
        return box;
    }

    /** A tap on the strip's item with this label. */
    private static void clickItem(ViewGroup strip, String label) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            if (LauncherHost.labels((ViewGroup) item).contains(label)) {
                item.performClick();
                LauncherHost.settle();
                return;
            }
        }
        throw new AssertionError(label + " is not in " + LauncherHost.labels(strip));
    }

    /** The stored cell of the desktop's row with this id. */
    private String stored(long id) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, "_id = ?",
                new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"));
        }
    }

    /** Lets the menu thread load the strip and the strip show what it loaded. */
    private static ViewGroup waitForStrip(Launcher launcher) {
        ViewGroup strip = (ViewGroup) launcher.findViewById(R.id.screen_edit_view);
        for (int i = 0; i < 500 && strip.getChildCount() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return strip;
    }
}
