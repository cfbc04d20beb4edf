package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.screens.Workspace;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ItemInfo;

/** Dragging icons by touch: long-press, move, lift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class DragTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @Test
    public void appsWithoutARowGoFromPageOneAndDragsReachAnotherCellAndPage() {
        insertMaps(1);
        Launcher launcher = LauncherHost.start().get();
        showFirstPage(launcher);
        Workspace workspace = launcher.getWorkspace();
        assertEquals(Arrays.asList("Calculator", "Camera", "Clock", "Music", "Notes"), LauncherHost.labels((ViewGroup) workspace.getChildAt(0)));
        assertEquals(Arrays.asList("Maps"), LauncherHost.labels((ViewGroup) workspace.getChildAt(1)));

        int[] cell = cell(launcher, 0, 2, 3);
        drag(launcher, find(workspace, "Camera"), cell[0], cell[1]);
        assertEquals("-100/0/2,3", place("Camera"));

        int[] edge = center(find(workspace, "Clock"));
        View clock = find(workspace, "Clock");
        drag(launcher, clock, workspace.getWidth() - 5, edge[1] + 200, 3000);
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(clock.getParent(), workspace.getChildAt(1));
        assertEquals("-100/1", place("Clock").substring(0, 6));
    }

    @Test
    public void restingNearTheEdgeOfAnIconsCellMovesTheIconAsideAndTheDropTakesTheCell() {
        Launcher launcher = LauncherHost.start().get();
        showFirstPage(launcher);
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(0);
        View calculator = find(workspace, "Calculator");
        assertEquals("-100/0/0,0", place("Calculator"));
        int[] cell = cell(launcher, 0, 0, 0);
        drag(launcher, find(workspace, "Notes"), cell[0] + page.getCellWidth() * 2 / 5, cell[1] + page.getCellHeight() * 2 / 5);
        assertEquals("-100/0/0,0", place("Notes"));
        CellLayout.LayoutParams moved = (CellLayout.LayoutParams) calculator.getLayoutParams();
        assertEquals("-100/0/" + moved.cellX + "," + moved.cellY, place("Calculator"));
        assertEquals(page, calculator.getParent());
        assertNotEquals("-100/0/0,0", place("Calculator"));
    }

    @Test
    public void aDockIconTakesItsNewSlotWhileItHoversThereAndKeepsItOnTheDrop() {
        Launcher launcher = LauncherHost.start().get();
        ViewGroup dock = launcher.getDockbar();
        View messages = find(dock, "Messages");
        int[] phone = center(dock.getChildAt(0));
        long down = press(launcher, messages);
        moveTo(launcher, down, center(messages), phone[0] - 30, phone[1], 500);
        assertEquals(Arrays.asList("Messages", "Phone", "Contacts", "Browser"), LauncherHost.labels(dock));
        lift(launcher, down, phone[0] - 30, phone[1]);
        assertEquals(Arrays.asList("-101/0/0,0", "-101/0/1,0", "-101/0/2,0", "-101/0/3,0"),
                Arrays.asList(place("Messages"), place("Phone"), place("Contacts"), place("Browser")));
    }

    @Test
    public void dropsOnTheDockLandAtTheDropPointAndOnlyTheZoneRemovesAndAReloadShowsTheDockOnce() {
        Launcher launcher = LauncherHost.start().get();
        showFirstPage(launcher);
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // the activities of the start (the welcome page)
        }
        Workspace workspace = launcher.getWorkspace();
        ViewGroup dock = launcher.getDockbar();
        int[] phone = center(dock.getChildAt(0));
        int[] contacts = center(dock.getChildAt(1));
        drag(launcher, find(workspace, "Camera"), (phone[0] + contacts[0]) / 2, phone[1]);
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Messages", "Browser"), LauncherHost.labels(dock));
        assertEquals(Arrays.asList("-101/0/0,0", "-101/0/1,0", "-101/0/2,0", "-101/0/3,0", "-101/0/4,0"),
                Arrays.asList(place("Phone"), place("Camera"), place("Contacts"), place("Messages"), place("Browser")));

        int[] cell = cell(launcher, 0, 3, 3);
        drag(launcher, find(dock, "Browser"), cell[0], cell[1]);
        assertEquals("-100/0/3,3", place("Browser"));
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Messages"), LauncherHost.labels(dock));
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        View zone = launcher.findViewById(R.id.delete_zone);
        View notes = find(workspace, "Notes");
        drag(launcher, notes, 360, 40);
        ShadowActivity.IntentForResult uninstall = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(25, uninstall.requestCode);
        assertEquals("package:com.example.notes", uninstall.intent.getDataString());
        assertEquals(workspace.getChildAt(0), notes.getParent());
        assertEquals(View.VISIBLE, notes.getVisibility());

        insertMaps(2);
        LauncherHost.settle();
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Messages"), LauncherHost.labels(launcher.getDockbar()));
    }

    /** Long-presses the view, moves in steps to (x, y) in the window and lifts. */
    static void drag(Launcher launcher, View view, float x, float y) {
        drag(launcher, view, x, y, 1000);
    }

    /** Long-presses the view, moves in steps to (x, y) in the window, stays there for hold ms and lifts. */
    static void drag(Launcher launcher, View view, float x, float y, long hold) {
        long down = press(launcher, view);
        moveTo(launcher, down, center(view), x, y, hold);
        lift(launcher, down, x, y);
    }

    /** Puts a finger on the view and holds it there until the long-press; returns the down time. */
    static long press(Launcher launcher, View view) {
        int[] from = center(view);
        long down = SystemClock.uptimeMillis();
        launcher.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return down;
    }

    /** Moves the finger in steps from a point to (x, y) and keeps it there for hold ms. */
    static void moveTo(Launcher launcher, long down, int[] from, float x, float y, long hold) {
        View root = launcher.getWindow().getDecorView();
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from[0] + (x - from[0]) * step / 10, from[1] + (y - from[1]) * step / 10, 0));
        }
        frames(root, hold);
    }

    static void lift(Launcher launcher, long down, float x, float y) {
        launcher.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        LauncherHost.settle();
    }

    /**
     * Lets the time pass with the window drawn every 50 ms, as the device draws its frames; the
     * wall clock (which timed tasks read) passes too.
     */
    static void frames(View root, long time) {
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < time; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(screen);
        }
    }

    /** Swipes the pages to the right until the first one shows (the start opens on the default page). */
    static void showFirstPage(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        while (launcher.getWorkspace().getCurrentScreen() > 0) {
            GesturesDockTest.swipe(launcher, new float[][] {{100, 600}}, new float[][] {{600, 600}});
            frames(root, 1000);
        }
    }

    /** The centre of the cell on the page, in the window. */
    static int[] cell(Launcher launcher, int page, int cellX, int cellY) {
        CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(page);
        int[] at = new int[2];
        int[] center = new int[2];
        layout.getLocationInWindow(at);
        layout.cellSpanToCenterPoint(cellX, cellY, 1, 1, center);
        at[0] = (at[0] % layout.getWidth() + layout.getWidth()) % layout.getWidth() + center[0];
        at[1] += center[1];
        return at;
    }

    /** Stores Maps on the page (screen) before the start, as a stored item. */
    private void insertMaps(int screen) {
        ContentValues v = new ContentValues();
        v.put("title", "Maps");
        v.put("itemType", 0);
        v.put("container", -100);
        v.put("screen", screen);
        v.put("cellX", 2);
        v.put("cellY", 1);
        v.put("spanX", 1);
        v.put("spanY", 1);
        v.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(LauncherHost.component(LauncherHost.APPS[9])).toUri(0));
        app.getContentResolver().insert(LauncherHost.favorites(), v);
    }

    static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    static View find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stored container/screen/cellX,cellY of the item with this title. */
    static String place(String title) {
        return placeWhere("title = ?", title);
    }

    /** The item's container/screen/cellX,cellY as the desktop holds it, to set beside a stored place. */
    static String place(ItemInfo info) {
        return info.container + "/" + info.screen + "/" + info.cellX + "," + info.cellY;
    }

    /** The stored container/screen/cellX,cellY of the item the selection finds; null for none. */
    static String placeWhere(String where, String... args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherHost.favorites(), null, where, args, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return c.getLong(c.getColumnIndexOrThrow("container")) + "/" + c.getInt(c.getColumnIndexOrThrow("screen"))
                    + "/" + c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"));
        }
    }
}
