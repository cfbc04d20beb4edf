package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.LauncherHost;

import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hot words from the stand-in server (stubs/StubServer.java). */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hotWordsAreFetchedMostSearchedFirst() throws Exception {
        Process server = LauncherHost.startStandIn();
        try {
            HotwordsManager manager = HotwordsManager.getInstance(context);
            String url = manager.getNewsUrl();
            for (String word : new String[] {"news", "weather", "weather"}) {
                new HttpFetcher(context).post(url.substring(0, url.indexOf('?')),
                        Collections.singletonList(new BasicNameValuePair("word", word)), false, null);
            }
            List<HotWord> words = manager.fetchHotwords(context, "widget", false);

            assertEquals(2, words.size());
            assertEquals("weather", words.get(0).searchWord);
            assertEquals(2, words.get(0).count);
            assertTrue(words.get(0).isNew);
            // The search widget (registered in this app) hears that the list changed.
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(context.getPackageName(), sent.get(sent.size() - 1).getPackage());
        } finally {
            System.clearProperty(HttpFetcher.SERVER_PROPERTY);
            server.destroy();
        }
    }
}
