package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.minilauncher.component.choiceapps.CustomShortcutListExSingle;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;
import com.qihoo360.minilauncher.widget.WidgetView;
import com.qihoo360.minilauncher.widget.taskmanager.TaskManagerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LauncherPrefs;
import unnamed.PrefsHelper;
import unnamed.ThemeBase;

/** Edit mode, from MENU's add and a long-press on an empty cell, and what its panel adds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LauncherHost.SCREEN)
public class EditModeTest {
    /** The mark of the strip's current item (its placeholder's colour). */
    private static final int SELECTED = 0xFF28B446;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @Test
    public void menuAddZoomsThePagesAddsPagesAtEitherEndDeletesAnEmptyOneByItsCornerBackLeavesAndARestartKeepsThem() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        Workspace workspace = launcher.getWorkspace();
        View panel = launcher.findViewById(R.id.screen_edit_panel);
        // The first start has two pages and opens on the second, empty one.
        assertEquals(2, workspace.getChildCount());
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(View.GONE, panel.getVisibility());

        ScreenManagerTest.pickMenu(launcher, 2);
        assertTrue(workspace.isInEditMode());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, launcher.getDockbar().getVisibility());
        assertEquals(4, workspace.getChildCount());
        assertTrue(workspace.getChildAt(0) instanceof AddScreen && workspace.getChildAt(3) instanceof AddScreen);
        assertEquals(2, workspace.getCurrentScreen());
        int width = workspace.getWidth();
        int middle = workspace.getHeight() / 2;

        // The empty page's delete corner is drawn on the zoomed-out page; a tap on it deletes the page.
        int[] corner = redBox(frame(launcher, workspace));
        int iconWidth = launcher.getResources().getDrawable(R.drawable.screen_edit_delete_screen_icon).getIntrinsicWidth();
        assertEquals(iconWidth * 0.8f, corner[2] - corner[0], 2);
        assertEquals(width * 0.9f, corner[2], 3);
        tap(launcher, workspace, (corner[0] + corner[2]) / 2, (corner[1] + corner[3]) / 2);
        assertEquals(3, workspace.getChildCount());
        // It was the home page: the one left is home now.
        assertEquals(0, LauncherPrefs.getDefaultScreen(app));

        // The trailing add page now shows: a tap adds a page at the end.
        tap(launcher, workspace, width / 2, middle);
        assertEquals(4, workspace.getChildCount());
        assertEquals(2, workspace.getCurrentScreen());
        assertEquals(0, ((ViewGroup) workspace.getChildAt(2)).getChildCount());

        // Back on the apps' page, the strip of the leading add page at the left adds a page first.
        swipe(launcher, workspace, width / 4, width * 3 / 4, middle);
        assertEquals(1, workspace.getCurrentScreen());
        tap(launcher, workspace, width / 20, middle);
        assertEquals(5, workspace.getChildCount());
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(0, ((ViewGroup) workspace.getChildAt(1)).getChildCount());
        assertEquals(6, ((ViewGroup) workspace.getChildAt(2)).getChildCount());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        assertFalse(workspace.isInEditMode());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, launcher.getDockbar().getVisibility());
        assertEquals(3, workspace.getChildCount());
        for (int page = 0; page < 3; page++) {
            assertFalse(workspace.getChildAt(page) instanceof AddScreen);
        }
        assertEquals(-1, redBox(frame(launcher, workspace))[0]);
        String pages = LauncherHost.describe(launcher);
        assertEquals(1, storedScreen("Camera"));

        first.pause().stop().destroy();
        Launcher second = LauncherHost.start().get();
        assertEquals(pages, LauncherHost.describe(second));
        assertFalse(second.getWorkspace().isInEditMode());
        assertEquals(1, LauncherPrefs.getDefaultScreen(app));
        assertEquals(1, second.getWorkspace().getCurrentScreen());
    }

    @Test
    public void longPressOnAnEmptyCellEditsWithThatCellAndIconsDragToAnotherCellAndPageThatARestartKeeps() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        Workspace workspace = launcher.getWorkspace();
        swipe(launcher, workspace, workspace.getWidth() / 4, workspace.getWidth() * 3 / 4, workspace.getHeight() / 2);
        assertEquals(0, workspace.getCurrentScreen());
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
        assertEquals(page, workspace.getChildAt(workspace.getCurrentScreen()));
        View widget = page.getChildAtCell(cell[0], cell[1]);
        assertTrue(widget instanceof WidgetView);
        assertEquals(cell[0] + "," + cell[1], stored(((WidgetView) widget).getInfo().id));

        // Camera onto Notes' cell: Notes moves aside.
        int[] camera = centre(colourBox(frame(launcher, workspace), 0xFF37474F));
        int[] notes = centre(colourBox(frame(launcher, workspace), 0xFFEF6C00));
        String notesCell = DragTest.place("Notes").substring(7);
        int edge = (int) (page.getCellWidth() * 2 / 5 * Workspace.scaleFactor);
        long down = drag(launcher, workspace, camera, notes[0] + edge, notes[1], 1500);
        finger(launcher, workspace, down, MotionEvent.ACTION_UP, notes[0] + edge, notes[1]);
        LauncherHost.settle();
        assertEquals("-100/0/" + notesCell, DragTest.place("Camera"));
        assertTrue(DragTest.place("Notes").startsWith("-100/0/"));
        // Clock held at the right edge turns to the next page, and is dropped there.
        int[] clock = centre(colourBox(frame(launcher, workspace), 0xFF00838F));
        down = drag(launcher, workspace, clock, workspace.getWidth() - 5, clock[1], 3000);
        finger(launcher, workspace, down, MotionEvent.ACTION_MOVE, workspace.getWidth() / 2, clock[1]);
        DragTest.frames(launcher.getWindow().getDecorView(), 500);
        finger(launcher, workspace, down, MotionEvent.ACTION_UP, workspace.getWidth() / 2, clock[1]);
        LauncherHost.settle();
        assertTrue(DragTest.place("Clock").startsWith("-100/1/"));

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        first.pause().stop().destroy();
        workspace = LauncherHost.start().get().getWorkspace();
        assertTrue(LauncherHost.labels((ViewGroup) workspace.getChildAt(0)).containsAll(java.util.Arrays.asList("Camera", "Notes")));
        assertEquals(java.util.Arrays.asList("Clock"), LauncherHost.labels((ViewGroup) workspace.getChildAt(1)));
    }

    @Test
    public void eachTabListsItsItemsOnEveryVisitSoTwoWidgetsCanBeAddedInOneRun() {
        Launcher launcher = LauncherHost.start().get();
        String taskManager = "Task manager 1\u00D71";
        ScreenManagerTest.pickMenu(launcher, 2);
        List<String> widgets = LauncherHost.labels(waitForStrip(launcher, taskManager));
        Collections.sort(widgets);
        clickItem(waitForStrip(launcher), taskManager);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();

        ScreenManagerTest.pickMenu(launcher, 2);
        List<String> again = LauncherHost.labels(waitForStrip(launcher, taskManager));
        Collections.sort(again);
        assertEquals(widgets, again);
        String themes = app.getString(R.string.screenedit_menu_theme_store);
        String wallpapers = app.getString(R.string.screenedit_menu_wallpaper_store);
        launcher.findViewById(R.id.screen_edit_tab_themes).performClick();
        waitForStrip(launcher, themes);
        launcher.findViewById(R.id.screen_edit_tab_wallpapers).performClick();
        waitForStrip(launcher, wallpapers);
        launcher.findViewById(R.id.screen_edit_tab_widgets).performClick();
        again = LauncherHost.labels(waitForStrip(launcher, taskManager));
        Collections.sort(again);
        assertEquals(widgets, again);
        clickItem(waitForStrip(launcher), taskManager);
        assertEquals(2, launcher.getWidgets().size());
        // The other tabs list their items again too.
        launcher.findViewById(R.id.screen_edit_tab_themes).performClick();
        assertTrue(LauncherHost.labels(waitForStrip(launcher, themes)).contains(themes));
        launcher.findViewById(R.id.screen_edit_tab_wallpapers).performClick();
        assertTrue(LauncherHost.labels(waitForStrip(launcher, wallpapers)).contains(wallpapers));
    }

    @Test
    public void aWidgetPickedWhileThePageShownIsFullGoesOnThePageTheDesktopTurnsToWithItsRow() {
        WidgetsTest.storeWidget(app, R.integer.widget_view_type_clock, 4, 2, 0, 0);
        WidgetsTest.storeWidget(app, R.integer.widget_view_type_clock, 4, 2, 0, 2);
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        Workspace workspace = launcher.getWorkspace();
        String taskManager = "Task manager 1\u00D71";
        ScreenManagerTest.pickMenu(launcher, 2);
        clickItem(waitForStrip(launcher, taskManager), taskManager);
        DragTest.frames(launcher.getWindow().getDecorView(), 1000);

        View widget = WidgetsTest.find(launcher, TaskManagerView.class);
        assertEquals(workspace.getChildAt(workspace.getCurrentScreen()), widget.getParent());
        String where = "appWidgetId = " + app.getResources().getInteger(R.integer.widget_view_type_taskmanager);
        String stored = DragTest.placeWhere(where);
        assertTrue(stored, stored.startsWith("-100/0/"));

        first.pause().stop().destroy();
        launcher = LauncherHost.start().get();
        assertEquals(stored, DragTest.place(WidgetsTest.find(launcher, TaskManagerView.class).getInfo()));
    }

    private static int[] centre(int[] box) {
        return new int[] {(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    /** Long-presses at the point in the view, moves the finger to x, y and holds it there for holdMs as frames are drawn; returns when it went down. */
    private static long drag(Launcher launcher, View view, int[] from, int x, int y, long holdMs) {
        long down = press(launcher, view, from[0], from[1], 1000);
        assertTrue(launcher.getDragControllerRef().isDragging());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        DragTest.moveTo(launcher, down, new int[] {at[0] + from[0], at[1] + from[1]}, at[0] + x, at[1] + y, holdMs);
        return down;
    }

    @Test
    public void widgetTabAddsASystemWidgetThroughItsPickerBindAndConfigureScreens() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.WorldClockWidget");
        provider.configure = new ComponentName("com.example.clock", "com.example.clock.WorldClockSetup");
        provider.minWidth = 100;
        provider.minHeight = 100;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).addInstalledProvider(provider);
        Launcher launcher = LauncherHost.start().get();
        ScreenManagerTest.pickMenu(launcher, 2);

        clickItem(waitForStrip(launcher), app.getString(R.string.screenedit_menu_widget_system));
        ListView providers = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        providers.performItemClick(providers.getAdapter().getView(0, null, providers), 0, 0);
        LauncherHost.settle();
        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The user allows it: the system binds the widget and answers OK.
        shadowOf(manager).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        LauncherHost.settle();
        ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(provider.configure, configure.intent.getComponent());
        shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        LauncherHost.settle();

        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
        View widget = page.getChildAt(page.getChildCount() - 1);
        assertTrue(widget instanceof AppWidgetHostView);
        assertEquals(id, ((AppWidgetHostView) widget).getAppWidgetId());
    }

    @Test
    public void widgetTabAddsAShortcutFromTheShortcutPickerAndTheAppThatMakesIt() {
        ComponentName maker = new ComponentName("com.example.contacts", "com.example.contacts.DirectDial");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = maker.getPackageName();
        activity.name = maker.getClassName();
        activity.nonLocalizedLabel = "Direct dial";
        activity.applicationInfo = app.getPackageManager().resolveActivity(new Intent().setComponent(
                LauncherHost.component(LauncherHost.APPS[1])), 0).activityInfo.applicationInfo;
        activity.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        Launcher launcher = LauncherHost.start().get();
        ScreenManagerTest.pickMenu(launcher, 2);

        clickItem(waitForStrip(launcher), app.getString(R.string.screenedit_menu_add_shortcut));
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(CustomShortcutListExSingle.class, pick.intent).setup().get();
        LauncherHost.settle();
        findByLabel(picker.getWindow().getDecorView(), "Direct dial").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(launcher).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LauncherHost.settle();
        ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        assertEquals(maker, create.intent.getComponent());
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        shadowOf(launcher).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));
        LauncherHost.settle();

        Workspace workspace = launcher.getWorkspace();
        assertTrue(LauncherHost.labels((ViewGroup) workspace.getChildAt(workspace.getCurrentScreen())).contains("Call Ann"));
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, "title = ?", new String[] {"Call Ann"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(call.toUri(0), c.getString(c.getColumnIndexOrThrow("intent")));
        }
    }

    @Test
    public void themeTabAppliesTheBuiltInTheme() {
        // Another theme was in use before; only the built-in one can be applied (see README).
        PrefsHelper.putString(app, "pref_current_theme_overall", "zip_ocean");
        ThemeBase.clearCache();
        Launcher launcher = LauncherHost.start().get();
        ScreenManagerTest.pickMenu(launcher, 2);
        waitForStrip(launcher);

        launcher.findViewById(R.id.screen_edit_tab_themes).performClick();
        ViewGroup strip = waitForStrip(launcher, app.getString(R.string.screenedit_menu_theme_store));
        // The store's button, then the built-in theme, then the downloaded ones.
        View builtIn = strip.getChildAt(1);
        assertEquals(-1, colourBox(frame(launcher, builtIn), SELECTED)[0]);
        builtIn.performClick();
        // Applied off the UI thread: the built-in theme is then current and marked so.
        for (int i = 0; i < 100 && colourBox(frame(launcher, strip.getChildAt(1)), SELECTED)[0] < 0; i++) {
            pause();
        }
        assertEquals("default", PrefsHelper.getString(app, "pref_current_theme_overall", null));
        assertTrue(colourBox(frame(launcher, strip.getChildAt(1)), SELECTED)[0] >= 0);
    }

    @Test
    public void wallpaperTabSetsTheWallpaper() {
        Launcher launcher = LauncherHost.start().get();
        ScreenManagerTest.pickMenu(launcher, 2);
        waitForStrip(launcher);

        launcher.findViewById(R.id.screen_edit_tab_wallpapers).performClick();
        ViewGroup strip = waitForStrip(launcher, app.getString(R.string.screenedit_menu_wallpaper_store));
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        // Set off the UI thread while the "applying" dialog shows.
        Dialog applying = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && applying.isShowing(); i++) {
            pause();
        }
        LauncherHost.settle();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("default-default_workspace_bg", PrefsHelper.getString(app, "pref_current_theme_wallpaper", null));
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

    /** The finger moves across the view from fromX to toX at y, as a swipe to another page, and the pages scroll there. */
    static void swipe(Launcher launcher, View view, int fromX, int toX, int y) {
        long down = press(launcher, view, fromX, y, 0);
        for (int step = 1; step <= 5; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            finger(launcher, view, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, y);
        }
        finger(launcher, view, down, MotionEvent.ACTION_UP, toX, y);
        LauncherHost.settle();
        frame(launcher, view);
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
    static Bitmap frame(Launcher launcher, View view) {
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

    /**
     * Left, top, right and bottom of the colour's solid area in the picture (runs of 6 pixels or
     * more, so a photo behind doesn't count); all -1 when it doesn't show.
     */
    static int[] colourBox(Bitmap picture, int colour) {
        int[] box = {-1, -1, -1, -1};
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int end = x;
                while (end < picture.getWidth() && picture.getPixel(end, y) == colour) {
                    end++;
                }
                if (end - x >= 6) {
                    box[0] = box[0] < 0 ? x : Math.min(box[0], x);
                    box[1] = box[1] < 0 ? y : box[1];
                    box[2] = Math.max(box[2], end);
                    box[3] = y + 1;
                }
                x = Math.max(x, end - 1);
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

    /** The view under root that shows this label. */
    private static View findByLabel(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByLabel(group.getChildAt(i), label);
                if (found != null) {
                    return found instanceof TextView && group instanceof ScreenEditIcon ? group : found;
                }
            }
        }
        return null;
    }

    /** The stored cell of the desktop's row with this id. */
    private String stored(long id) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, "_id = ?",
                new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"));
        }
    }

    /** The stored screen of the desktop's row with this title. */
    private int storedScreen(String title) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, "title = ?", new String[] {title}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("screen"));
        }
    }

    /** Lets the menu thread load the strip and the strip show what it loaded. */
    private static ViewGroup waitForStrip(Launcher launcher) {
        ViewGroup strip = (ViewGroup) launcher.findViewById(R.id.screen_edit_view);
        for (int i = 0; i < 500 && strip.getChildCount() == 0; i++) {
            pause();
        }
        return strip;
    }

    /** Lets the menu thread load the strip until it shows the label. */
    private static ViewGroup waitForStrip(Launcher launcher, String label) {
        ViewGroup strip = (ViewGroup) launcher.findViewById(R.id.screen_edit_view);
        for (int i = 0; i < 500 && !LauncherHost.labels(strip).contains(label); i++) {
            pause();
        }
        return strip;
    }

    /** Gives the launcher's other threads 20 ms, then runs what they posted. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
