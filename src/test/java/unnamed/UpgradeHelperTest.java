package unnamed;

import static com.qihoo360.minilauncher.FeedbackStatsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Proxy;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.about.AboutActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check and its download against the stand-in server (stubs/StubServer.java), reached as the mobile proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradeHelperTest.StandInProxy.class)
public class UpgradeHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Process server;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        server.destroy();
    }

    @Test
    public void reportsAnUpdateOnlyWhenTheOfferedVersionIsNewer() throws Exception {
        File dir = folder.getRoot();
        String pkg = context.getPackageName();
        int installed = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        startStandIn(dir, pkg);

        offer(dir, pkg, installed);
        assertNull(UpgradeHelper.fetchUpgradeInfo(context, "manual"));

        offer(dir, pkg, installed + 1);
        UpdateInfo info = UpgradeHelper.fetchUpgradeInfo(context, "manual");
        assertEquals(installed + 1, info.getVersionCode().intValue());
        assertEquals("5289df737df57326fcdd22597afb1fac", info.getMd5());
        assertEquals("http://upgrade.launcher.example/files/" + pkg + ".apk", info.getDownloadUrl());
    }

    @Test
    public void aConfirmedUpgradeKeepsTheUpdateRowOffUntilItsDownloadEnds() throws Exception {
        String pkg = context.getPackageName();
        startStandIn(folder.getRoot(), pkg);
        offer(folder.getRoot(), pkg, context.getPackageManager().getPackageInfo(pkg, 0).versionCode + 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the download is kept on the SD card
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        View update = about.get().findViewById(R.id.update);
        update.performClick();
        String upgradeNow = context.getString(R.string.download_confirm_upgradeNow);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button1) instanceof TextView
                && upgradeNow.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button1)).getText()));

        // The download goes to a server that takes the connection and doesn't answer yet.
        try (ServerSocket silent = new ServerSocket(0)) {
            StandInProxy.port = silent.getLocalPort();
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            about.pause().resume();
            assertFalse(update.isEnabled());
        }
        // The closed server refuses it, and the row comes back with the error.
        waitFor(update::isEnabled);
        assertEquals(context.getString(R.string.download_error_connection), ShadowToast.getTextOfLatestToast());
        about.pause().resume();
        assertTrue(update.isEnabled());
    }

    private void startStandIn(File dir, String pkg) throws Exception {
        Files.write(new File(dir, pkg + ".apk").toPath(), new byte[] {1, 2, 3});
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port), dir.getPath(), dir.getPath()).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        StandInProxy.host = InetAddress.getLoopbackAddress().getHostAddress();
        StandInProxy.port = port;
        UserActivator.userId = "u1";
    }

    /** The phone's proxy setting (used off wifi), pointing at the stand-in. */
    @Implements(Proxy.class)
    public static class StandInProxy {
        static String host;
        static int port;

        @Implementation
        protected static String getHost(Context context) {
            return host;
        }

        @Implementation
        protected static int getPort(Context context) {
            return port;
        }
    }

    private static void offer(File dir, String pkg, int versionCode) throws Exception {
        Files.write(new File(dir, pkg + ".json").toPath(), ("{\"versionCode\":" + versionCode
                + ",\"versionName\":\"v" + versionCode + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
