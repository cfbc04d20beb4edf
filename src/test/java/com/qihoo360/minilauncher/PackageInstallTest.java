package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.screens.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppShortcutInfo;
import unnamed.FolderChildItem;
import unnamed.UserFolderInfo;

/** A newly installed app, from the start the README runs, with the stand-in serving app categories. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LauncherHost.SCREEN)
public class PackageInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Process server;

    @Before
    public void start() throws Exception {
        LauncherHost.installApps(app);
        server = LauncherHost.startStandIn();
    }

    @After
    public void stop() {
        System.clearProperty("launcher.server");
        server.destroy();
    }

    @Test
    public void anInstalledAppIsNewAndSortedIntoItsCategoryFolderWithTheTipAndStaysThereAfterARestart() {
        ActivityController<Launcher> first = LauncherHost.start();
        Launcher launcher = first.get();
        String[] chess = {"com.example.chess", "Chess", "#AD1457"};

        LauncherHost.installApp(app, chess);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(chess[0]).lastUpdateTime = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", chess[0], null)));
        LauncherHost.settleUntil(() -> launcher.getDragLayer().findViewById(R.id.app_name) != null, 100);

        View tip = launcher.getDragLayer().findViewById(R.id.app_name);
        assertNotNull(tip);
        assertEquals("Chess", ((TextView) tip).getText().toString());
        Workspace workspace = launcher.getWorkspace();
        View icon = FolderTest.find(workspace, "Games");
        DragTest.showFirstPage(launcher);
        FolderTest.assertDrawn(launcher, icon, Color.parseColor(chess[2]));
        UserFolderInfo games = (UserFolderInfo) icon.getTag();
        assertEquals(Collections.singletonList("Chess"), titles(games));
        try (Cursor c = app.getContentResolver().query(LauncherHost.favorites(), new String[] {"title"}, "_id = " + games.id, null, null)) {
            c.moveToFirst();
            assertEquals("Games", c.getString(0));
        }
        assertNotNull(launcher.getLaunchRecord(LauncherHost.component(chess)));

        first.pause().stop().destroy();
        games = (UserFolderInfo) FolderTest.find(LauncherHost.start().get().getWorkspace(), "Games").getTag();
        assertEquals(Collections.singletonList("Chess"), titles(games));
    }

    private static List<String> titles(UserFolderInfo folder) {
        List<String> titles = new ArrayList<>();
        for (FolderChildItem item : folder.getContents()) {
            titles.add(((AppShortcutInfo) item).getTitle());
        }
        return titles;
    }
}
