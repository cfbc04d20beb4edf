package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.minilauncher.support.about.AboutActivity;
import com.qihoo360.minilauncher.support.settings.AdvancedSettingsActivity;
import com.qihoo360.minilauncher.support.settings.BackupSettingsActivity;
import com.qihoo360.minilauncher.support.settings.GestureSettingsActivity;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;
import com.qihoo360.minilauncher.theme.store.ThemesStore;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalPreviewActivityV3;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;
import com.qihoo360.minilauncher.widget.system.ThemeStoreWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TransformationRegistry;
import unnamed.BuiltInWallpaper;

/** The settings, feedback and preview pages, reached from the desktop's menu as the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final int density = DisplayMetrics.DENSITY_DEVICE;

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
    }

    @After
    public void restoreDensity() {
        DisplayMetrics.DENSITY_DEVICE = density;
    }

    @Test
    public void menuOpensWorkspaceSettingsAndFeedback() {
        Launcher launcher = LauncherHost.start().get();

        Activity settings = open(pickFromMenu(launcher, R.string.menu_launcher_settings));
        assertEquals(WorkspaceSettingsActivity.class, settings.getClass());
        assertEquals(settings.getTitle(), ((TextView) settings.findViewById(R.id.title)).getText());

        Activity feedback = open(pickFromMenu(launcher, R.string.menu_feedback));
        assertEquals(FeedbackActivity.class, feedback.getClass());
    }

    @Test
    public void aChosenTransitionIsStoredAndTakenByTheWorkspaceAndTheRowsOpenTheirPages() {
        Launcher launcher = LauncherHost.start().get();
        PreferenceActivity settings = open(pickFromMenu(launcher, R.string.menu_launcher_settings));

        tapRow(settings, "pref_home_screen_key_effects");
        ListView choices = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int cube = indexOf(choices, settings.getString(R.string.transformation_type_cube_outside));
        choices.performItemClick(choices.getChildAt(cube), cube, choices.getItemIdAtPosition(cube));
        LauncherHost.settle();

        int type = TransformationRegistry.listAll().get(cube).type;
        assertEquals(type, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_home_screen_transformation_type", -1));
        assertEquals(settings.getString(R.string.settings_now_effect) + settings.getString(R.string.transformation_type_cube_outside),
                settings.findPreference("pref_home_screen_key_effects").getSummary().toString());
        assertEquals(type, launcher.getWorkspace().getTransitionEffectId());

        String[][] rows = {
            {"pref_key_launcher_gesture", GestureSettingsActivity.class.getName()},
            {"pref_key_launcher_advanced", AdvancedSettingsActivity.class.getName()},
            {"pref_key_launcher_backup", BackupSettingsActivity.class.getName()},
            {"pref_key_launcher_about", AboutActivity.class.getName()},
        };
        for (String[] row : rows) {
            tapRow(settings, row[0]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(row[1], started.getComponent().getClassName());
            Activity page = open(started);
            assertEquals(page.getTitle(), ((TextView) page.findViewById(R.id.title)).getText());
        }
    }

    @Test
    public void aLocalWallpapersPreviewFromTheStoreSetsTheWallpaper() throws InterruptedException {
        // The device's density, as its xhdpi screen gives it (the host leaves the mdpi default).
        DisplayMetrics.DENSITY_DEVICE = DisplayMetrics.DENSITY_XHIGH;
        Launcher launcher = LauncherHost.start().get();
        ThemesStore store = open(pickFromMenu(launcher, R.string.menu_wallpaper_theme));
        // The wallpaper tab's page, which the store's TabHost starts on a device, with the store's extras.
        Activity wallpapers = open(new Intent(shadowOf(shadowOf(store.getTabHost()).getCurrentTabSpec()).getContentAsIntent())
                .putExtras(store.getIntent()));

        // The tab loads its list on a thread of its own.
        FeedbackStatsTest.waitFor(() -> findTagged(wallpapers.getWindow().getDecorView(), BuiltInWallpaper.class) != null);
        findTagged(wallpapers.getWindow().getDecorView(), BuiltInWallpaper.class).performClick();
        LauncherHost.settle();
        Activity preview = open(shadowOf(app).getNextStartedActivity());
        assertEquals(WallpaperLocalPreviewActivityV3.class, preview.getClass());

        preview.findViewById(R.id.ok).performClick();
        // The wallpaper is set on a worker thread.
        FeedbackStatsTest.waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void uninstallShortcutRemovesTheShortcutAndItsRow() {
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home"));
        ContentValues row = new ContentValues();
        row.put("title", "Way home");
        row.put("itemType", 1);
        row.put("container", -100);
        row.put("screen", 1);
        row.put("cellX", 0);
        row.put("cellY", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("intent", maps.toUri(0));
        app.getContentResolver().insert(LauncherHost.favorites(), row);
        Launcher launcher = LauncherHost.start().get();
        assertTrue(LauncherHost.describe(launcher).contains("Way home"));

        app.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, maps).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Way home"));
        LauncherHost.settle();

        assertFalse(LauncherHost.describe(launcher).contains("Way home"));
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), null, "title = ?",
                new String[] {"Way home"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void theThemeStoreWidgetsUpdateOpensTheStoreOnATap() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, ThemeStoreWidget.class);
        shadowOf(widgets).bindAppWidgetId(7, provider);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        LauncherHost.settle();

        shadowOf(widgets).getViewFor(7).findViewById(R.id.icon_txt).performClick();
        LauncherHost.settle();
        assertEquals(ThemesStore.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the settings row with this key. */
    public static void tapRow(PreferenceActivity page, String key) {
        ListView list = page.getListView();
        android.preference.Preference wanted = page.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == wanted) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                LauncherHost.settle();
                return;
            }
        }
        throw new AssertionError(key + " is not a row");
    }

    /** The position of the shown item with this text. */
    static int indexOf(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(findView(list.getChildAt(i), TextView.class).getText())) {
                return i;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    /** MENU, then a tap on the entry with this title; gives the page it starts. */
    static Intent pickFromMenu(Launcher launcher, int title) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LauncherHost.settle();
        GridView grid = findView(shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView(), GridView.class);
        int entry = indexOf(grid, launcher.getString(title));
        grid.performItemClick(grid.getChildAt(entry), entry, grid.getItemIdAtPosition(entry));
        LauncherHost.settle();
        Intent started = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertNotNull(launcher.getString(title) + " started nothing", started);
        return started;
    }

    /** The first shown view in a tree whose tag is of this type. */
    static View findTagged(View view, Class<?> tag) {
        if (tag.isInstance(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTagged(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type in a view's tree. */
    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the page that an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            LauncherHost.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
