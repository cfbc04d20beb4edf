package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;
import com.qihoo360.minilauncher.screens.Workspace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUiAutomation;

import unnamed.AppShortcutInfo;
import unnamed.FolderChildItem;
import unnamed.IconCache;
import unnamed.ItemInfo;
import unnamed.RecommendDao;
import unnamed.UserFolderInfo;
import unnamed.ViewIds;

/** Folders on the desktop, each job from the start the README runs, by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LauncherHost.SCREEN)
public class FolderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
        // A finger on the screen puts the device in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderWhoseNewTitleStaysAfterARestart() {
        ActivityController<Launcher> controller = LauncherHost.start();
        Launcher launcher = controller.get();
        Workspace workspace = launcher.getWorkspace();
        View clock = find(workspace, "Clock");
        int[] cell = {((ItemInfo) clock.getTag()).cellX, ((ItemInfo) clock.getTag()).cellY};

        drag(launcher, find(workspace, "Camera"), clock);

        View icon = find(workspace, launcher.getString(R.string.folder_name));
        UserFolderInfo folder = (UserFolderInfo) icon.getTag();
        assertDrawn(launcher, icon, Color.parseColor(LauncherHost.APPS[4][2]), Color.parseColor(LauncherHost.APPS[5][2]));
        assertEquals(cell[0] + "," + cell[1], folder.cellX + "," + folder.cellY);
        assertEquals(Arrays.asList("Camera", "Clock"), stored(folder.id));
        assertFalse(LauncherHost.labels(workspace).contains("Camera"));
        icon.performClick();
        LauncherHost.settle();
        EditText title = ((View) launcher.getOpenFolder()).findViewById(R.id.folder_name);
        title.requestFocus();
        title.setText("Fun");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        launcher.onBackPressed();
        LauncherHost.settle();

        controller.pause().stop().destroy();
        Launcher second = LauncherHost.start().get();
        assertEquals(folder.id, ((UserFolderInfo) find(second.getWorkspace(), "Fun").getTag()).id);
    }

    @Test
    public void anAppDroppedOnAFolderJoinsItAndAFolderDroppedOnAnotherMergesAfterTheDialog() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        drag(launcher, find(workspace, "Camera"), find(workspace, "Clock"));
        View first = find(workspace, launcher.getString(R.string.folder_name));
        drag(launcher, find(workspace, "Maps"), first);
        long firstId = ((UserFolderInfo) first.getTag()).id;
        assertEquals(Arrays.asList("Camera", "Clock", "Maps"), stored(firstId));
        assertEquals(View.GONE, launcher.getDeleteZone().getVisibility());
        drag(launcher, find(workspace, "Notes"), find(workspace, "Music"));
        View second = null;
        for (View v : icons(workspace, launcher.getString(R.string.folder_name))) {
            second = v == first ? second : v;
        }
        long secondId = ((UserFolderInfo) second.getTag()).id;

        drag(launcher, second, first);
        assertEquals(Arrays.asList("Camera", "Clock", "Maps"), stored(firstId));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
        LauncherHost.settle();

        assertEquals(Arrays.asList("Camera", "Clock", "Maps", "Music", "Notes"), stored(firstId));
        assertEquals(Collections.emptyList(), stored(secondId));
        assertEquals(Collections.singletonList(first), icons(workspace, launcher.getString(R.string.folder_name)));
        assertEquals(0, count("_id = " + secondId));
    }

    @Test
    public void appsChosenForADesktopFolderJoinIt() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        drag(launcher, find(workspace, "Camera"), find(workspace, "Clock"));
        View icon = find(workspace, launcher.getString(R.string.folder_name));
        long id = ((UserFolderInfo) icon.getTag()).id;
        icon.performClick();
        LauncherHost.settle();

        ((View) launcher.getOpenFolder()).findViewById(R.id.folder_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(19, request.requestCode);
        ActivityController<AppListExMultiple> shown = Robolectric.buildActivity(AppListExMultiple.class, request.intent).setup();
        Activity chooser = shown.get();
        List<String> listed = LauncherHost.labels((ViewGroup) chooser.getWindow().getDecorView());
        for (String app : new String[] {"Camera", "Clock", "Maps", "Notes"}) {
            assertEquals(app, 1, Collections.frequency(listed, app));
        }
        for (String app : new String[] {"Maps", "Notes"}) {
            ((View) findIn((ViewGroup) chooser.getWindow().getDecorView(), app).getParent()).performClick();
        }
        chooser.findViewById(R.id.ok).performClick();
        // The finished chooser's window goes, as the system takes it away.
        shown.pause().stop().destroy();
        shadowOf(launcher).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        LauncherHost.settle();

        assertEquals(Arrays.asList("Camera", "Clock", "Maps", "Notes"), stored(id));
        assertFalse(LauncherHost.labels(workspace).contains("Maps"));
        List<String> inFolder = new ArrayList<>();
        for (FolderChildItem item : ((UserFolderInfo) icon.getTag()).getContents()) {
            inFolder.add(((AppShortcutInfo) item).getTitle());
        }
        Collections.sort(inFolder);
        assertEquals(Arrays.asList("Camera", "Clock", "Maps", "Notes"), inFolder);

        dragOut(launcher, findIn((ViewGroup) launcher.getOpenFolder(), "Maps"), workspace);
        find(workspace, "Maps");
        assertEquals(-100, container("Maps"));
    }

    @Test
    public void aDeletedFolderGivesBackItsAppsAfterARestartAndAnUninstalledAppLeavesAnOpenFolder() {
        ActivityController<Launcher> controller = LauncherHost.start();
        Launcher launcher = controller.get();
        Workspace workspace = launcher.getWorkspace();
        drag(launcher, find(workspace, "Notes"), find(workspace, "Maps"));
        View icon = find(workspace, launcher.getString(R.string.folder_name));
        long id = ((UserFolderInfo) icon.getTag()).id;
        DragTest.drag(launcher, icon, 360, 40);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
        LauncherHost.settle();
        assertEquals(0, count("_id = " + id + " or container = " + id));
        // The folder's apps are back on the desktop at once, each once, with their rows.
        String[] apps = {"Notes", "Maps"};
        List<String> places = new ArrayList<>();
        for (String title : apps) {
            assertEquals(1, icons(workspace, title).size());
            places.add(DragTest.place((ItemInfo) find(workspace, title).getTag()));
            assertEquals(places.get(places.size() - 1), DragTest.place(title));
        }

        controller.pause().stop().destroy();
        launcher = LauncherHost.start().get();
        workspace = launcher.getWorkspace();
        for (int i = 0; i < apps.length; i++) {
            assertEquals(places.get(i), DragTest.place((ItemInfo) find(workspace, apps[i]).getTag()));
        }

        drag(launcher, find(workspace, "Camera"), find(workspace, "Clock"));
        find(workspace, launcher.getString(R.string.folder_name)).performClick();
        LauncherHost.settle();
        shadowOf(app.getPackageManager()).removePackage("com.example.clock");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.clock", null)));
        LauncherHost.settle();
        assertEquals(null, findIn((ViewGroup) launcher.getOpenFolder(), "Clock"));
        assertEquals(0, count("title = 'Clock'"));
    }

    @Test
    public void takingTheLastItemOutOfAnOpenFolderDeletesTheFolder() {
        Launcher launcher = LauncherHost.start().get();
        Workspace workspace = launcher.getWorkspace();
        drag(launcher, find(workspace, "Camera"), find(workspace, "Clock"));
        View icon = find(workspace, launcher.getString(R.string.folder_name));
        long id = ((UserFolderInfo) icon.getTag()).id;
        // While one of its items is held, the open folder's other icons show over its background.
        icon.performClick();
        LauncherHost.settle();
        View held = findIn((ViewGroup) launcher.getOpenFolder(), "Camera");
        int[] at = DragTest.center(held);
        long down = DragTest.press(launcher, held);
        Bitmap clock = EditModeTest.frame(launcher, findIn((ViewGroup) launcher.getOpenFolder(), "Clock"));
        assertTrue(EditModeTest.colourBox(clock, Color.parseColor(LauncherHost.APPS[5][2]))[0] >= 0);
        DragTest.lift(launcher, down, at[0], at[1]);
        launcher.onBackPressed();
        LauncherHost.settle();

        for (String app : new String[] {"Camera", "Clock"}) {
            icon.performClick();
            LauncherHost.settle();
            View open = (View) launcher.getOpenFolder();
            dragOut(launcher, findIn((ViewGroup) open, app), workspace);
            assertEquals(app, ((TextView) find(workspace, app)).getText().toString());
        }

        assertEquals(Collections.emptyList(), icons(workspace, launcher.getString(R.string.folder_name)));
        assertEquals(0, count("_id = " + id + " or container = " + id));
        assertEquals(-100, container("Camera"));
        assertEquals(-100, container("Clock"));
    }

    @Test
    public void openingACategoryFolderOnWifiFetchesTheRecommendedAppsOfItsCategory() throws Exception {
        File dir = folder.newFolder("001");
        for (String pkg : new String[] {"com.example.puzzle", "com.example.racing"}) {
            Files.write(new File(dir, pkg + ".apk").toPath(), pkg.getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(folder.newFolder("002"), "com.example.hammer.apk").toPath(), new byte[] {1});
        Process server = LauncherHost.startStandIn("", "", folder.getRoot().getPath());
        try {
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ContentValues games = LauncherTest.row("Games", 2, -100, 0, 3, 3, null);
            games.put("category", 0);
            app.getContentResolver().insert(LauncherHost.favorites(), games);
            Launcher launcher = LauncherHost.start().get();
            View icon = find(launcher.getWorkspace(), "Games");
            long id = ((UserFolderInfo) icon.getTag()).id;

            icon.performClick();
            LauncherHost.settle();
            for (int i = 0; i < 50 && RecommendDao.queryPackageNames(app, id).size() < 2; i++) {
                Thread.sleep(100);
            }

            List<String> stored = RecommendDao.queryPackageNames(app, id);
            Collections.sort(stored);
            assertEquals(Arrays.asList("com.example.puzzle", "com.example.racing"), stored);
        } finally {
            System.clearProperty("launcher.server");
            server.destroy();
        }
    }

    /** On the first page, long-presses the view, moves the finger onto the target and lifts it there. */
    static void drag(Launcher launcher, View from, View to) {
        DragTest.showFirstPage(launcher);
        int[] a = DragTest.center(from);
        int[] b = DragTest.center(to);
        long down = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 5; step++) {
            float x = a[0] + (b[0] - a[0]) * step / 5f;
            float y = a[1] + (b[1] - a[1]) * step / 5f;
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0], b[1], 0));
        LauncherHost.settle();
    }

    /**
     * The folder's cell as the window shows it: the folder's art, a preview of each app in its
     * colour over the art's top, and the title below the art.
     */
    static void assertDrawn(Launcher launcher, View icon, int... previews) {
        Bitmap picture = EditModeTest.frame(launcher, icon);
        Bitmap art = IconCache.getInstance(launcher).getDefaultIcon();
        int left = (icon.getWidth() - art.getWidth()) / 2;
        int bottom = icon.getPaddingTop() + art.getHeight();
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() - 8), picture.getPixel(left + art.getWidth() / 2, bottom - 8));
        for (int colour : previews) {
            assertTrue(Integer.toHexString(colour), EditModeTest.colourBox(picture, colour)[0] >= 0);
        }
        int title = 0;
        for (int y = bottom; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                title += Color.alpha(picture.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue(title > 20);
    }

    /** Long-presses the item in the open folder, drags it out past the folder's left edge and drops it on a free cell of the desktop. */
    static void dragOut(Launcher launcher, View item, Workspace workspace) {
        int[] a = DragTest.center(item);
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
        int[] b = DragTest.center(page);
        b[1] = page.getBottom() - 10;
        long down = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (int[] p : new int[][] {{a[0] / 2, a[1]}, {1, a[1]}, {1, a[1] + 5}, {b[0] / 2, b[1]}, b}) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, p[0], p[1], 0));
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0], b[1], 0));
        LauncherHost.settle();
    }

    /** The titles of the stored items in the container, in order. */
    private List<String> stored(long container) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), new String[] {"title"},
                "container = " + container, null, "title")) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    private int count(String where) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, where, null, null)) {
            return c.getCount();
        }
    }

    private long container(String title) {
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), new String[] {"container"},
                "title = ?", new String[] {title}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The icons with this label on the desktop's pages. */
    static List<View> icons(Workspace workspace, String label) {
        List<View> icons = new ArrayList<>();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup cells = (ViewGroup) workspace.getChildAt(page);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View child = cells.getChildAt(i);
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                    icons.add(child);
                }
            }
        }
        return icons;
    }

    /** The shown view with this label inside the group. */
    static View findIn(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && label.contentEquals(((TextView) child).getText())) {
                return child;
            } else if (child instanceof ViewGroup) {
                View found = findIn((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The icon with this label on the desktop's pages. */
    static View find(Workspace workspace, String label) {
        List<View> icons = icons(workspace, label);
        if (icons.isEmpty()) {
            throw new AssertionError(label + " is not on the desktop");
        }
        return icons.get(0);
    }
}
