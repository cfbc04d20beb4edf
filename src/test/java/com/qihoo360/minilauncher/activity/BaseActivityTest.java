package com.qihoo360.minilauncher.activity;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.TypefaceProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.FontApp.class)
public class BaseActivityTest {

    public static class FontApp extends Application implements TypefaceProvider {
        @Override
        public Typeface loadTypeface(Context context) {
            return Typeface.MONOSPACE;
        }
    }

    public static class TextActivity extends LifecycledActivity {
        TextView text;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            text = new TextView(this);
            setContentView(text);
        }
    }

    @Test
    public void applicationTypefaceReachesTheContentAtFirstStart() {
        ActivityController<TextActivity> controller = Robolectric.buildActivity(TextActivity.class).create();
        TextActivity activity = controller.get();
        assertNotSame(Typeface.MONOSPACE, activity.text.getTypeface());

        controller.start();
        assertSame(Typeface.MONOSPACE, activity.text.getTypeface());
    }
}
