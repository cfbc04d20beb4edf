package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.component.search.allapps.AppsListAppIcon;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.widget.WidgetView;
import com.qihoo360.minilauncher.widget.allapps.AllAppsWidgetView;
import com.qihoo360.minilauncher.widget.clock.ClockWidgetView;
import com.qihoo360.minilauncher.widget.taskmanager.TaskManagerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import unnamed.AppEntry;
import unnamed.LauncherPrefs;

/** The launcher's own widgets, restored from a stored desktop row or added from edit mode's list, and used by finger taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void clockShowsTheTimeFollowsTheZoneAndATapOpensTheAlarms() {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        storeWidget(app, R.integer.widget_view_type_clock, 4, 2);
        Launcher launcher = LauncherHost.start().get();
        ClockWidgetView clock = find(launcher, ClockWidgetView.class);
        assertShowsNow(clock);
        assertTrue(text(clock, R.id.clock_date).length() > 0);

        // The system's zone moves five and a half hours east, and tells so.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        LauncherHost.settle();
        assertShowsNow(clock);

        tap(launcher.getWindow().getDecorView(), clock);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started.getAction());
    }

    @Test
    public void aWidgetOffTheGridIsPlacedAgainWhereItFits() {
        // Five rows of four cells: the clock, five cells tall, was kept in a fifth column.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(LauncherPrefs.getHomeLayoutPrefKey(app), "1").commit();
        storeWidget(app, R.integer.widget_view_type_clock, 1, 5, 4, 0);
        find(LauncherHost.start().get(), ClockWidgetView.class);
    }

    @Test
    public void aLongPressPicksTheClockUpOntoOtherCellsAndTheDeleteZoneRemovesIt() {
        storeWidget(app, R.integer.widget_view_type_clock, 4, 2);
        Launcher launcher = LauncherHost.start().get();
        ClockWidgetView clock = find(launcher, ClockWidgetView.class);
        CellLayout page = (CellLayout) clock.getParent();
        int[] from = DragTest.center(clock);
        DragTest.drag(launcher, clock, from[0], from[1] + 2 * page.getCellHeight());
        CellLayout.LayoutParams cell = (CellLayout.LayoutParams) clock.getLayoutParams();
        assertEquals(page, clock.getParent());
        assertNotEquals(0, cell.cellY);
        assertEquals("-100/1/0," + cell.cellY, DragTest.placeWhere("itemType = 5"));

        DragTest.drag(launcher, clock, 360, 40);
        assertNull(DragTest.placeWhere("itemType = 5"));
        assertNull(clock.getParent());
    }

    @Test
    public void aLongPressPicksUpEveryOtherLauncherWidgetTooAndItsDropKeepsItsCell() {
        storeWidget(app, R.integer.widget_view_type_clockweather, 4, 2, 0, 0);
        storeWidget(app, R.integer.widget_view_type_search, 4, 1, 0, 2);
        int[] small = {R.integer.widget_view_type_taskmanager, R.integer.widget_view_type_quickaccess,
            R.integer.widget_view_type_theme, R.integer.widget_view_type_allapps};
        for (int i = 0; i < small.length; i++) {
            storeWidget(app, small[i], 1, 1, i, 3);
        }
        Launcher launcher = LauncherHost.start().get();
        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(1);
        assertEquals(6, page.getChildCount());
        for (int i = 0; i < page.getChildCount(); i++) {
            View widget = page.getChildAt(i);
            String where = "appWidgetId = " + ((WidgetView) widget).getInfo().appWidgetId;
            String stored = DragTest.placeWhere(where);
            long down = DragTest.press(launcher, widget);
            assertTrue(widget.getClass().getSimpleName(), launcher.getDragControllerRef().isDragging());
            int[] at = DragTest.center(widget);
            DragTest.lift(launcher, down, at[0], at[1]);
            assertEquals(stored, DragTest.placeWhere(where));
        }
    }

    @Test
    public void allAppsWidgetAddedFromTheWidgetListListsFindsAndLaunchesAnAppWhichThenLeadsTheHistory() {
        Launcher launcher = LauncherHost.start().get();
        View window = launcher.getWindow().getDecorView();
        // A long press on an empty cell opens edit mode with its widget list; the all-apps widget is in it.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
        int[] cell = new int[2];
        page.cellToPoint(page.getCountX() - 1, page.getCountY() - 1, cell);
        longPress(window, page, cell[0] + page.getCellWidth() / 2, cell[1] + page.getCellHeight() / 2);
        assertTrue(launcher.getWorkspace().isInEditMode());
        View item = listItem(launcher, "All apps 1\u00D71");
        for (int i = 0; i < 10 && location(item)[0] + item.getWidth() > window.getWidth(); i++) {
            swipeLeft(window, (View) item.getParent().getParent()); // the list scrolls sideways under the finger
        }
        tap(window, item);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LauncherHost.settle();

        AllAppsWidgetView widget = find(launcher, AllAppsWidgetView.class);
        assertEquals("All apps", widget.getLabel());

        tap(launcher.getWindow().getDecorView(), widget);
        LauncherHost.settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        List<String> all = shownApps(panel, apps -> apps.size() == LauncherHost.APPS.length);
        assertEquals(LauncherHost.APPS.length, all.size());
        assertEquals("Browser", all.get(0));
        assertEquals("Phone", all.get(all.size() - 1));

        ((EditText) panel.findViewById(R.id.search_content)).setText("cal");
        LauncherHost.settle();
        List<String> found = shownApps(panel, apps -> !apps.contains("Maps"));
        assertTrue(found.toString(), found.contains("Calculator"));
        assertTrue(found.toString(), !found.contains("Maps"));

        tap(panel, icon(panel, "Calculator"));
        LauncherHost.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherHost.component(LauncherHost.APPS[8]), started.getComponent());
        assertTrue(!popup.isShowing());

        tap(launcher.getWindow().getDecorView(), widget);
        LauncherHost.settle();
        View again = shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> shown = shownApps(again, apps -> apps.size() > LauncherHost.APPS.length);
        assertEquals("Calculator", shown.get(0));
        assertEquals(LauncherHost.APPS.length + 1, shown.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taskManagerShowsItsWholePercentageInItsIcon() {
        storeWidget(app, R.integer.widget_view_type_taskmanager, 1, 1);
        Launcher launcher = LauncherHost.start().get();
        TaskManagerView widget = find(launcher, TaskManagerView.class);
        Drawable icon = ((IconView) widget.getChildAt(0)).getIcon();
        Bitmap shot = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, shot.getWidth(), shot.getHeight());
        icon.draw(new Canvas(shot));
        // The white of the "NN%" text (its anti-aliased edge too) stands whole, clear of the icon's rim.
        int left = shot.getWidth();
        int right = -1;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int pixel = shot.getPixel(x, y);
                if (Color.alpha(pixel) == 255 && Math.min(Color.red(pixel), Math.min(Color.green(pixel), Color.blue(pixel))) >= 200) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(left + ".." + right + " of " + shot.getWidth(), right >= 0 && left > shot.getWidth() / 8 && right < shot.getWidth() * 7 / 8);
    }

    /** Stores a launcher widget of this type at the top left of the page a first start opens on, as the desktop saves one. */
    static void storeWidget(Application app, int typeRes, int spanX, int spanY) {
        storeWidget(app, typeRes, spanX, spanY, 0, 0);
    }

    /** Stores a launcher widget of this type at this cell of the page a first start opens on. */
    static void storeWidget(Application app, int typeRes, int spanX, int spanY, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("itemType", 5);
        values.put("appWidgetId", app.getResources().getInteger(typeRes));
        values.put("container", -100);
        values.put("screen", 1);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        app.getContentResolver().insert(LauncherHost.favorites(), values);
    }

    /** The widget of this class on the desktop's pages. */
    static <T extends WidgetView> T find(Launcher launcher, Class<T> type) {
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup cells = (ViewGroup) workspace.getChildAt(page);
            for (int i = 0; i < cells.getChildCount(); i++) {
                if (type.isInstance(cells.getChildAt(i))) {
                    return type.cast(cells.getChildAt(i));
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not on the desktop");
    }

    /** The finger rests on the view at x, y (in the view) past the long-press time, then goes up. */
    private static void longPress(View root, View view, int x, int y) {
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 500, TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0));
        LauncherHost.settle();
    }

    /** A finger drawn from right to left across the view's middle. */
    private static void swipeLeft(View root, View view) {
        int[] at = location(view);
        int y = at[1] + view.getHeight() / 2;
        int from = at[0] + view.getWidth() * 9 / 10;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                    from - step * view.getWidth() * 8 / 100, y, 0));
        }
        // The finger rests before it lifts, so the list stops where it was drawn.
        for (int rest = 1; rest <= 5; rest++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 200 + rest * 200, MotionEvent.ACTION_MOVE,
                    from - view.getWidth() * 8 / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 1200, MotionEvent.ACTION_UP,
                from - view.getWidth() * 8 / 10, y, 0));
        LauncherHost.settle();
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** The item of edit mode's widget list with this label, once the list has loaded. */
    private static View listItem(Launcher launcher, String label) {
        ViewGroup list = (ViewGroup) launcher.findViewById(R.id.screen_edit_view);
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LauncherHost.labels((ViewGroup) list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(label + " is not in " + LauncherHost.labels(list));
    }

    /** A finger's tap at the middle of target, sent to the window whose root is root. */
    static void tap(View root, View target) {
        tapAt(root, target, 0.5f, 0.5f);
    }

    /** A finger's tap at this fraction of target's width and height; the activities started before it are passed over. */
    static void tapAt(View root, View target, float fractionX, float fractionY) {
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(at);
        float x = at[0] - rootAt[0] + target.getWidth() * fractionX;
        float y = at[1] - rootAt[1] + target.getHeight() * fractionY;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the tap starts comes next
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        LauncherHost.settle();
    }

    /** The clock shows the device's time in the default zone, in the system's 12/24-hour setting (a minute may have passed since). */
    private void assertShowsNow(View clock) {
        String[] now = new SimpleDateFormat(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm")
                .format(new Date(ShadowSystem.currentTimeMillis())).split(":");
        int shown = Integer.parseInt(text(clock, R.id.clock_time1)) * 60 + Integer.parseInt(text(clock, R.id.clock_time2));
        int expected = Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1]);
        assertTrue(shown + " at " + expected, Math.floorMod(expected - shown, 12 * 60) <= 2);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The labels of the apps the all-apps panel lists, once its search (a background task) has given what is awaited. */
    private static List<String> shownApps(View panel, Predicate<List<String>> awaited) {
        List<String> labels = shownApps(panel);
        for (int i = 0; i < 200 && !awaited.test(labels); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
            labels = shownApps(panel);
        }
        return labels;
    }

    /** The labels of the apps the all-apps panel lists, in order, after laying it out as its window does. */
    private static List<String> shownApps(View panel) {
        layOut(panel);
        List<String> labels = new ArrayList<>();
        ListView list = panel.findViewById(R.id.apps_list);
        for (int row = 0; row < list.getChildCount(); row++) {
            collectIcons((ViewGroup) list.getChildAt(row), labels, null);
        }
        return labels;
    }

    private static View icon(View panel, String label) {
        List<View> icons = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        ListView list = panel.findViewById(R.id.apps_list);
        for (int row = 0; row < list.getChildCount(); row++) {
            collectIcons((ViewGroup) list.getChildAt(row), labels, icons);
        }
        assertNotEquals(-1, labels.indexOf(label));
        return icons.get(labels.indexOf(label));
    }

    private static void collectIcons(ViewGroup group, List<String> labels, List<View> icons) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AppsListAppIcon && child.getTag() instanceof AppEntry && child.isShown()) {
                labels.add(((TextView) child).getText().toString());
                if (icons != null) {
                    icons.add(child);
                }
            } else if (child instanceof ViewGroup) {
                collectIcons((ViewGroup) child, labels, icons);
            }
        }
    }

    static void layOut(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 720, 1280);
    }
}
