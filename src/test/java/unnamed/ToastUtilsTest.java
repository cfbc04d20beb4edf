package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.minilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsTheTextOfAResourceOrAString() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.show(context, R.string.ok);
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast(context, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsOnIt() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showText(context, "from a worker");
            }
        });
        worker.start();
        worker.join();
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
    }
}
