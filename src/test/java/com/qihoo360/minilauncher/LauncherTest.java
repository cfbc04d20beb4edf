package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.screens.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.UserFolderInfo;

/** The launcher's jobs, each from the start the README runs (LauncherHost does the device's part). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @Test
    public void startShowsEachAppOnceWithTheDockAndThePageCountAndAgainFromTheDatabase() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();

        List<String> dock = LauncherHost.labels(launcher.getDockbar());
        assertEquals(Arrays.asList("Phone", "Contacts", "Messages", "Browser"), dock);
        List<String> shown = new ArrayList<>(dock);
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup cells = (ViewGroup) workspace.getChildAt(page);
            shown.addAll(LauncherHost.labels(cells));
            for (int i = 0; i < cells.getChildCount(); i++) {
                assertNotNull(((TextView) cells.getChildAt(i)).getCompoundDrawables()[1]);
            }
        }
        List<String> installed = new ArrayList<>();
        for (String[] a : LauncherHost.APPS) {
            installed.add(a[1]);
        }
        Collections.sort(shown);
        Collections.sort(installed);
        assertEquals(installed, shown);
        assertEquals(workspace.getScreenCount(), ((ViewGroup) launcher.findViewById(R.id.indicator)).getChildCount());

        Map<String, String> places = places(app);
        assertEquals(LauncherHost.APPS.length, places.size());
        first.pause().stop().destroy();
        Launcher second = LauncherHost.start().get();
        assertEquals(places, places(app));
        assertEquals(LauncherHost.describe(launcher), LauncherHost.describe(second));
    }

    @Test
    public void tappingAnIconStartsItsAppAndCountsTheLaunch() {
        Launcher launcher = LauncherHost.start().get();
        View camera = find(launcher.getWorkspace(), "Camera");

        camera.performClick();
        LauncherHost.settle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherHost.component(LauncherHost.APPS[4]), started.getComponent());
        assertEquals(1, launches("Camera"));
    }

    @Test
    public void homeGoesToTheDefaultPageAndClosesTheFolderAndBackClosesIt() {
        long folder = insert(row("Tools", 2, -100, 0, 0, 0, null));
        insert(row("Maps", 0, folder, 0, 0, 0, LauncherHost.APPS[9]));
        ActivityController<Launcher> controller = LauncherHost.start();
        Launcher launcher = controller.get();
        Workspace workspace = launcher.getWorkspace();
        View tools = find(workspace, "Tools");
        assertEquals(0, ((UserFolderInfo) tools.getTag()).screen);

        // A swipe to the right turns to the first page.
        EditModeTest.swipe(launcher, workspace, workspace.getWidth() / 4, workspace.getWidth() * 3 / 4, workspace.getHeight() / 2);
        assertEquals(0, workspace.getCurrentScreen());
        tools.performClick();
        LauncherHost.settle();
        assertNotNull(launcher.getOpenFolder());
        controller.newIntent(LauncherHost.homeIntent());
        LauncherHost.settle();
        assertNull(launcher.getOpenFolder());
        // The first start stores page 2 of 2 as the default page; the pages scroll there as they are drawn.
        EditModeTest.frame(launcher, workspace);
        assertEquals(1, workspace.getCurrentScreen());

        tools.performClick();
        LauncherHost.settle();
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        assertNull(launcher.getOpenFolder());
    }

    /** The icon with this label on the desktop's pages. */
    private static View find(Workspace workspace, String label) {
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup cells = (ViewGroup) workspace.getChildAt(page);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View child = cells.getChildAt(i);
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                    return child;
                }
            }
        }
        throw new AssertionError(label + " is not on the desktop");
    }

    /** Each stored item's title with its container, page and cell. */
    static Map<String, String> places(Context context) {
        Map<String, String> places = new TreeMap<>();
        try (Cursor c = context.getContentResolver().query(LauncherHost.favorites(), null, null, null, null)) {
            while (c.moveToNext()) {
                places.put(c.getString(c.getColumnIndexOrThrow("title")),
                        c.getLong(c.getColumnIndexOrThrow("container")) + "/" + c.getInt(c.getColumnIndexOrThrow("screen"))
                        + "/" + c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY")));
            }
        }
        return places;
    }

    private int launches(String title) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), new String[] {"called_num"},
                "title = ?", new String[] {title}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static ContentValues row(String title, int itemType, long container, int screen, int x, int y, String[] app) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", x);
        values.put("cellY", y);
        values.put("spanX", 1);
        values.put("spanY", 1);
        if (app != null) {
            values.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(LauncherHost.component(app)).toUri(0));
        }
        return values;
    }

    private long insert(ContentValues values) {
        return ContentUris.parseId(app.getContentResolver().insert(LauncherHost.favorites(), values));
    }
}
