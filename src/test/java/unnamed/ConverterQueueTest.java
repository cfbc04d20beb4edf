package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Converters run three at a time with their results on the main thread; config files keep their values. */
@RunWith(RobolectricTestRunner.class)
public class ConverterQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runsThreeAtATimeAndHandsResultsToTheMainThread() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        ConverterQueue queue = new ConverterQueue();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            queue.submit(new Converter<Integer, String>() {
                @Override
                public Integer getInput() {
                    return n;
                }

                @Override
                public String convert(Integer input) {
                    most.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    running.decrementAndGet();
                    return "item " + input;
                }

                @Override
                public void onResult(String output) {
                    results.add(output);
                    threads.add(Thread.currentThread());
                }
            });
        }
        Thread.sleep(300);
        assertEquals(3, running.get());
        release.countDown();
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, results.size());
        assertEquals(3, most.get());
        assertTrue(results.containsAll(List.of("item 0", "item 1", "item 2", "item 3", "item 4")));
        for (Thread thread : threads) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void aConfigFileKeepsItsValuesForTheNextReader() throws Exception {
        File file = new File(folder.getRoot(), "ConfigData/config.ini");
        PropertyFile config = new TaggedException(file.getPath());
        config.put("iurl_ip", "10.0.0.1");
        config.put("surl_ip", "10.0.0.2");
        config.save();
        long end = System.currentTimeMillis() + 10000;
        while ((!config.loaded || config.dirty) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        PropertyFile again = new PropertyFile(file.getPath());
        assertEquals("10.0.0.1", again.get("iurl_ip"));
        assertEquals("10.0.0.2", again.get("surl_ip"));
        assertEquals(null, again.get("purl_ip"));
    }
}
