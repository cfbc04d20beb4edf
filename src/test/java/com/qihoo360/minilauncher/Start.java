package com.qihoo360.minilauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, the host: a device with the apps of LauncherHost sends
 * the HOME intent to the manifest's home activity. Prints what the screen shows and saves it as
 * target/launcher-start.png. Run by the README's start command (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LauncherHost.SCREEN)
public class Start {
    private static final int WALLPAPER = 0xFF101820;

    @Test
    public void start() throws Exception {
        LauncherHost.installApps(RuntimeEnvironment.getApplication());
        Launcher launcher = LauncherHost.start().get();
        System.out.println(LauncherHost.describe(launcher));

        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(WALLPAPER); // the device's wallpaper, which shows through the launcher's window
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/launcher-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launcher-start.png");
    }
}
