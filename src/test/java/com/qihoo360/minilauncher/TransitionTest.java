package com.qihoo360.minilauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import com.qihoo360.minilauncher.screens.Workspace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LauncherPrefs;

/** The page effect stored in the settings is what a page scroll draws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionTest {
    private static final int CLASSIC = 0;
    private static final int ROLL_AWAY = 2;
    private static final int RANDOM = -1;

    private static void touch(Launcher launcher, long down, int action, int x) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 600, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The effect set as the settings do, the finger a third of the way from page 1 to page 2: the frame drawn. */
    private static Bitmap scrollFrame(Launcher launcher, int effect) {
        LauncherPrefs.setHomeScreenTransformationType(launcher, effect);
        Workspace workspace = launcher.getWorkspace();
        workspace.setCurrentScreen(0);
        long down = SystemClock.uptimeMillis();
        int width = workspace.getWidth();
        touch(launcher, down, MotionEvent.ACTION_DOWN, width - 20);
        for (int x = width - 20; x >= width * 2 / 3 - 20; x -= width / 12) {
            touch(launcher, down, MotionEvent.ACTION_MOVE, x);
        }
        assertTrue(workspace.isPageMoving());
        View window = launcher.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(frame));
        touch(launcher, down, MotionEvent.ACTION_UP, width * 2 / 3 - 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return frame;
    }

    /** The setting's cache outlives the test in this class loader. */
    @After
    public void backToClassic() {
        LauncherPrefs.setHomeScreenTransformationType(RuntimeEnvironment.getApplication(), CLASSIC);
    }

    @Test
    public void rollAwayAndRandomDrawAScrollOtherwiseThanClassic() {
        LauncherHost.installApps(RuntimeEnvironment.getApplication());
        Launcher launcher = LauncherHost.start().get();
        Bitmap classic = scrollFrame(launcher, CLASSIC);
        assertTrue(classic.sameAs(scrollFrame(launcher, CLASSIC)));
        assertFalse(classic.sameAs(scrollFrame(launcher, ROLL_AWAY)));

        // Each scroll picks another effect of the eleven; some (classic, and those that turn
        // through android.graphics.Camera, which draws nothing under Robolectric) look classic here.
        boolean differs = false;
        for (int i = 0; i < 20 && !differs; i++) {
            differs = !classic.sameAs(scrollFrame(launcher, RANDOM));
        }
        assertTrue(differs);
    }
}
