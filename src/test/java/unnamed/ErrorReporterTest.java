package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo360.minilauncher.LauncherHost;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The kept log records against the stand-in (stubs/StubServer.java). */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
    private static final String UID = "ab0123456789wxyz";
    private Process server;
    private final Context context = RuntimeEnvironment.getApplication();
    private ErrorReporter reporter;

    @Before
    public void startServer() throws Exception {
        server = LauncherHost.startStandIn();
        reporter = ErrorReporter.getInstance();
        reporter.init(context, "0", "pid", "channel", "en", "1");
        reporter.setUserId(UID);
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpFetcher.SERVER_PROPERTY);
        server.destroy();
    }

    @Test
    public void keptRecordsAreSentTogetherWithTheHalfHourlySendAndThenDropped() throws Exception {
        PendingLogStore store = new PendingLogStore(reporter.logDir);
        store.clear();
        store.recordType0("{\"type\":0,\"content\":\"a\"}");
        store.recordType2("{\"type\":2,\"content\":\"b\"}");
        store.flush();

        // Half an hour after the reporter started, the kept records go in one send and are dropped.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        long end = System.currentTimeMillis() + 20000;
        while (!store.read(null).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("", store.read(null));
        JSONArray received = new JSONObject(new HttpFetcher(context).get(
                "http://dr.example/l/api/log/timely/write?uid=" + UID, null)).getJSONArray("received");
        String sent = null;
        for (int i = 0; i < received.length(); i++) {
            if (received.getString(i).startsWith("timely ")) {
                assertEquals(null, sent);
                sent = received.getString(i);
            }
        }
        assertTrue(sent, sent.contains("\"content\":\"a\"") && sent.contains("\"content\":\"b\""));
    }
}
