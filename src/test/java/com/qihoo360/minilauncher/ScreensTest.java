package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings, feedback and preview pages, reached from the desktop's menu as the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        LauncherHost.installApps(app);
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

    /** MENU, then a tap on the entry with this title; gives the page it starts. */
    static Intent pickFromMenu(Launcher launcher, int title) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LauncherHost.settle();
        GridView grid = findGrid(shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView());
        String wanted = launcher.getString(title);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (wanted.contentEquals(((TextView) item).getText())) {
                grid.performItemClick(item, i, grid.getItemIdAtPosition(i));
                LauncherHost.settle();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(wanted + " started nothing", started);
                return started;
            }
        }
        throw new AssertionError(wanted + " is not in the menu");
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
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
