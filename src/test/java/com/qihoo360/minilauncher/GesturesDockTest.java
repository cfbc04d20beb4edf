package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;
import com.qihoo360.minilauncher.features.quickaccess.Popup;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The desktop's gestures and the dock, each from the README's start by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class GesturesDockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @Test
    public void twoFingerSwipeUpOpensTheHiddenAppsChooserAndTheChosenAppsLeaveTheDesktopUntilUnhidden() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        swipe(launcher, new float[][] {{250, 800}, {450, 800}}, new float[][] {{250, 500}, {450, 500}});
        View add = launcher.getOpenFolder() == null ? null : ((View) launcher.getOpenFolder()).findViewById(R.id.folder_add);
        assertNotNull("the hidden apps panel is open", add);

        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // the activities of the start (the welcome page)
        }
        add.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppListExMultiple.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(6, chooser.intent.getIntExtra("intent_target_type", 0));
        assertEquals(20, chooser.requestCode);

        choose(launcher, LauncherHost.APPS[6], LauncherHost.APPS[7]);
        assertFalse(LauncherHost.describe(launcher).contains("Music"));
        assertEquals(Arrays.asList("com.example.music", "com.example.notes"), hidden());

        choose(launcher, LauncherHost.APPS[7]);
        assertTrue(LauncherHost.describe(launcher).contains("Music"));
        assertEquals(Arrays.asList("com.example.notes"), hidden());
        assertTrue(DragTest.place("Music").startsWith("-100/"));

        first.pause().stop().destroy();
        String shown = LauncherHost.describe(LauncherHost.start().get());
        assertTrue(shown.contains("Music"));
        assertFalse(shown.contains("Notes"));
    }

    @Test
    public void aPinchOnTheDesktopOpensTheScreenManager() {
        Launcher launcher = LauncherHost.start().get();
        swipe(launcher, new float[][] {{100, 300}, {620, 900}}, new float[][] {{300, 500}, {420, 700}});
        ScreenManagerLayout manager = (ScreenManagerLayout) launcher.findViewById(R.id.screen_manager_layout);
        assertNotNull(manager);
        assertTrue(manager.isPreviewShowing());
    }

    @Test
    public void aSwipeOnTheDockOpensQuickAccess() {
        Launcher launcher = LauncherHost.start().get();
        View dock = launcher.getDockbar();
        int[] at = new int[2];
        dock.getLocationInWindow(at);
        float y = at[1] + dock.getHeight() / 2f;
        swipe(launcher, new float[][] {{600, y}}, new float[][] {{400, y - 300}});
        assertTrue(launcher.getDockbar().isExpanded());
        assertTrue(Popup.isShowing());
        // Back closes it (its shown state is static: later tests' MENU needs it closed).
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        assertFalse(Popup.isShowing());
    }

    @Test
    public void tappingADockIconStartsItsAppAndPagesSwipeAfterBackClosedTheHiddenAppsPanel() {
        Launcher launcher = LauncherHost.start().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the activities of the start (the welcome page)
        }
        swipe(launcher, new float[][] {{250, 800}, {450, 800}}, new float[][] {{250, 500}, {450, 500}});
        assertNotNull(launcher.getOpenFolder());
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();
        View phone = launcher.getDockbar().getChildAt(0);
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        float[][] point = {{at[0] + phone.getWidth() / 2f, at[1] + phone.getHeight() / 2f}};
        View root = launcher.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, point, 1));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, point, 1));
        LauncherHost.settle();
        assertEquals(LauncherHost.component(LauncherHost.APPS[0]), shadowOf(app).getNextStartedActivity().getComponent());

        int page = launcher.getWorkspace().getCurrentScreen();
        swipe(launcher, new float[][] {{100, 600}}, new float[][] {{600, 600}});
        DragTest.frames(root, 1000);
        assertEquals(page - 1, launcher.getWorkspace().getCurrentScreen());
    }

    /** The chooser answers with these apps chosen (the hidden ones), as its OK button does. */
    private static void choose(Launcher launcher, String[]... apps) {
        ArrayList<Intent> chosen = new ArrayList<>();
        for (String[] a : apps) {
            chosen.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(LauncherHost.component(a)));
        }
        Intent result = new Intent().putParcelableArrayListExtra("intent_list", chosen).putExtra("intent_target_type", 6);
        shadowOf(launcher).receiveResult(new Intent(launcher, AppListExMultiple.class), Activity.RESULT_OK, result);
        LauncherHost.settle();
    }

    private ArrayList<String> hidden() {
        ArrayList<String> packages = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/apphidelist"),
                null, null, null, null)) {
            while (c.moveToNext()) {
                packages.add(Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0).getComponent().getPackageName());
            }
        } catch (java.net.URISyntaxException e) {
            throw new AssertionError(e);
        }
        return packages;
    }

    /** Fingers put down at the from points, moved in steps to the to points and lifted. */
    static void swipe(Activity activity, float[][] from, float[][] to) {
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        int n = from.length;
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, from, 1));
        for (int p = 2; p <= n; p++) {
            root.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | ((p - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, p));
        }
        float[][] at = new float[n][2];
        for (int step = 1; step <= 10; step++) {
            for (int i = 0; i < n; i++) {
                at[i][0] = from[i][0] + (to[i][0] - from[i][0]) * step / 10;
                at[i][1] = from[i][1] + (to[i][1] - from[i][1]) * step / 10;
            }
            SystemClock.sleep(10);
            root.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, at, n));
        }
        for (int p = n; p >= 2; p--) {
            root.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | ((p - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at, p));
        }
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, at, 1));
        LauncherHost.settle();
    }

    static MotionEvent event(long down, int action, float[][] points, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
