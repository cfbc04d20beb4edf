package com.qihoo360.minilauncher.component.themes.theme.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadController;
import unnamed.PayableThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class OldStoreButtonsTest {

    private static final String CODE = "zip_com.qihoo360.launcher.theme.sample";

    private static PayableThemeInfo item(String json) throws Exception {
        return new PayableThemeInfo(new JSONObject(json));
    }

    private static class Recorder implements DownloadController {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void setState(String code, int state) {
            calls.add("state " + code + " " + state);
        }

        @Override
        public void download(PayableThemeInfo item) {
            calls.add("download " + item.code);
        }

        @Override
        public void apply(PayableThemeInfo item) {
            calls.add("apply " + item.code);
        }
    }

    private static ThemeDetailDownloadButtonV2 button(Context context) {
        ThemeDetailDownloadButtonV2 button = new ThemeDetailDownloadButtonV2(context);
        TextView download = new TextView(context);
        download.setId(R.id.theme_download_button);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.theme_progressBar);
        TextView progress = new TextView(context);
        progress.setId(R.id.theme_progressText);
        button.addView(download);
        button.addView(bar);
        button.addView(progress);
        button.onFinishInflate();
        return button;
    }

    /** A paid item nobody bought shows its price; a tap asks the page to download it by code. */
    @Test
    public void paidItemShowsItsPriceAndDownloadsByCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeDetailDownloadButtonV2 button = button(context);
        Recorder recorder = new Recorder();
        button.bind(item("{\"id\":\"1\",\"code\":\"" + CODE + "\",\"payType\":\"CHARGE\",\"price\":\"3.00\"}"), recorder);

        TextView label = (TextView) button.findViewById(R.id.theme_download_button);
        assertEquals(context.getString(R.string.theme_price, "3.00"), label.getText().toString());
        assertEquals(View.GONE, button.findViewById(R.id.theme_progressText).getVisibility());
        assertEquals("state " + CODE + " 0", recorder.calls.get(0));

        label.performClick();
        assertEquals("download " + CODE, recorder.calls.get(recorder.calls.size() - 1));
    }
}
