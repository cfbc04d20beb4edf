package com.qihoo360.minilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.minilauncher.support.settings.BackupSettingsActivity;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ErrorReporter;
import unnamed.HttpFetcher;
import unnamed.LauncherBackup;
import unnamed.StatManager;
import unnamed.UserActivator;

/** Feedback, statistics, backup and the welcome page, from the desktop with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class FeedbackStatsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Process server;

    @Before
    public void startServer() throws Exception {
        File rules = folder.newFile("rules.json");
        Files.write(rules.toPath(), "[{\"type\":1,\"start\":8,\"end\":20}]".getBytes(StandardCharsets.UTF_8));
        server = LauncherHost.startStandIn("", "", "", rules.getPath());
        LauncherHost.installApps(app);
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.destroy();
    }

    @Test
    public void feedbackIsKeptTo140CharactersKeptAsADraftRefusedBlankAndSent() throws Exception {
        Launcher launcher = LauncherHost.start().get();
        String longText = "x".repeat(150);

        FeedbackActivity page = ScreensTest.open(ScreensTest.pickFromMenu(launcher, R.string.menu_feedback));
        EditText content = (EditText) page.findViewById(R.id.feedback_content);
        EditText contact = (EditText) page.findViewById(R.id.contact_content);
        TextView commit = (TextView) ((ViewGroup) page.findViewById(R.id.title_btn)).getChildAt(0);
        content.setText(longText);
        contact.setText(longText);
        assertEquals(140, content.length());
        assertEquals(140, contact.length());
        content.setText("   ");
        assertFalse(commit.isEnabled());
        content.setText("The dock could hold five apps");
        contact.setText("me@example.org");
        page.onBackPressed();

        page = ScreensTest.open(ScreensTest.pickFromMenu(launcher, R.string.menu_feedback));
        content = (EditText) page.findViewById(R.id.feedback_content);
        assertEquals("The dock could hold five apps", content.getText().toString());
        commit = (TextView) ((ViewGroup) page.findViewById(R.id.title_btn)).getChildAt(0);
        assertTrue(commit.isEnabled());
        commit.performClick();
        FeedbackActivity sent = page;
        waitFor(sent::isFinishing);

        assertEquals(app.getString(R.string.feedback_msg_thanks), ShadowToast.getTextOfLatestToast());
        JSONArray received = new JSONObject(new HttpFetcher(app).get("http://a.feedback.example/feedbacks/send?userId="
                + UserActivator.getUserId(app), null)).getJSONArray("received");
        assertEquals("feedback The dock could hold five apps | me@example.org", received.getString(received.length() - 1));
    }

    @Test
    public void theMenusCountersReachTheStandInOnScheduleAndTheRulesAreFetchedAndApplied() throws Exception {
        // A fresh process: the statistics start again with the first counter.
        ReflectionHelpers.setStaticField(StatManager.class, "statInfo", null);
        Launcher launcher = LauncherHost.start().get();
        ScreensTest.open(ScreensTest.pickFromMenu(launcher, R.string.menu_launcher_settings));
        ErrorReporter reporter = ErrorReporter.getInstance();
        waitFor(() -> ((SparseArray<int[]>) ReflectionHelpers.getField(reporter, "ruleRanges")).size() == 1);
        assertArrayEquals(new int[] {8, 20}, ((SparseArray<int[]>) ReflectionHelpers.getField(reporter, "ruleRanges")).get(1));

        // Half an hour of use later.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        String[] sent = new String[1];
        waitFor(() -> {
            try {
                sent[0] = new JSONObject(new HttpFetcher(app).get("http://stat.launcher.example/errors?uid="
                        + reporter.getUserId(), null)).getJSONArray("received").toString();
            } catch (Exception e) {
                sent[0] = e.toString();
            }
            return sent[0].contains("S8") && sent[0].contains("SC");
        });
    }

    @Test
    public void backupFromTheSettingsRowAndRestoreBringTheDesktopBackAfterTheRestart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<Launcher> controller = LauncherHost.start();
        Launcher launcher = controller.get();
        PreferenceActivity settings = ScreensTest.open(ScreensTest.pickFromMenu(launcher, R.string.menu_launcher_settings));
        ScreensTest.tapRow(settings, "pref_key_launcher_backup");
        ActivityController<BackupSettingsActivity> backupPage = Robolectric.buildActivity(BackupSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        BackupSettingsActivity backup = backupPage.get();
        assertFalse(backup.findPreference("pref_screen_backup_start").isEnabled());

        // The storage is back at the next visit.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backupPage.pause().resume();
        assertTrue(backup.findPreference("pref_screen_backup_start").isEnabled());
        Map<String, String> places = LauncherTest.places(app);
        ScreensTest.tapRow(backup, "pref_screen_backup_start");
        File zip = LauncherBackup.getInstance(app).getBackupFile();
        waitFor(zip::isFile);
        waitFor(() -> backup.findPreference("pref_screen_backup_restore").isEnabled());

        ContentValues moved = new ContentValues();
        moved.put("screen", 2);
        app.getContentResolver().update(LauncherHost.favorites(), moved, "title = ?", new String[] {"Camera"});
        assertFalse(places.equals(LauncherTest.places(app)));

        shadowOf(app).clearNextStartedActivities();
        ScreensTest.tapRow(backup, "pref_screen_backup_restore");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.settings_backup_restore_dialog_text));
        Intent[] restart = new Intent[1];
        waitFor(() -> (restart[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Launcher.class.getName(), restart[0].getComponent().getClassName());
        controller.newIntent(restart[0]);
        controller.pause().stop().destroy();
        LauncherHost.start();
        assertEquals(places, LauncherTest.places(app));
    }

    /** A tap on the shown view with this text. */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            LauncherHost.settle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child.isShown()) {
                    tapText(child, text);
                }
            }
        }
    }

    /** Lets the main looper run, as the device does, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(holds);
    }
}
