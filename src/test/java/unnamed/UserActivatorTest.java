package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.minilauncher.LauncherHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device activation against the stand-in server (stubs/StubServer.java), run as a subprocess. */
@RunWith(RobolectricTestRunner.class)
public class UserActivatorTest {
    private static final long TWO_DAYS = 2 * 86400000L;
    private Process server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = LauncherHost.startStandIn();
        UserActivator.userId = null;
        UserActivator.uploadTime = null;
        UserActivator.uploading = false;
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpFetcher.SERVER_PROPERTY);
        server.destroy();
    }

    @Test
    public void activatesThenConfirmsTheIssuedUser() throws Exception {
        String userId = UserActivator.getUserId(context);

        assertFalse(TextUtils.isEmpty(userId));
        assertEquals(userId, PrefsHelper.getString(context, "pref_ui", null));
        assertTrue(TextUtils.isDigitsOnly(PrefsHelper.getString(context, "pref_uc", "x")));

        UserActivator.uploadTime = System.currentTimeMillis() - TWO_DAYS; // a day has passed
        confirmAndWait();
        // Only a confirmed user has its code and time cleared.
        assertNull(PrefsHelper.getString(context, "pref_uc", null));
        assertFalse(PrefsHelper.contains(context, "pref_ut"));
    }

    @Test
    public void confirmOfAUserTheServerNeverIssuedKeepsTheCodeAndWaitsADay() throws Exception {
        long old = System.currentTimeMillis() - TWO_DAYS;
        PrefsHelper.putString(context, "pref_ui", "0123456789abcdef0123456789abcdef");
        PrefsHelper.putString(context, "pref_uc", "6");
        PrefsHelper.putLong(context, "pref_ut", old);
        UserActivator.getUserId(context);

        confirmAndWait();
        assertEquals("6", PrefsHelper.getString(context, "pref_uc", null));
        assertTrue(PrefsHelper.getLong(context, "pref_ut", old) > old);
    }

    private void confirmAndWait() throws InterruptedException {
        UserActivator.confirmUser(context);
        assertTrue(UserActivator.uploading);
        for (int i = 0; i < 200 && UserActivator.uploading; i++) {
            Thread.sleep(50);
        }
        assertFalse(UserActivator.uploading);
    }
}
