package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.HttpFetcher;
import unnamed.UserActivator;

/** Feedback, statistics, backup and the welcome page, from the desktop with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class FeedbackStatsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Process server;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        System.setProperty("launcher.server",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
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

    /** Lets the main looper run, as the device does, until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
