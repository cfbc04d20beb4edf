package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.UserFolderInfo;

/** A folder in the dock takes the apps dropped on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class DockFolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appsDroppedOnADockFolderJoinItAndTheDockStoresItsSlotsAnew() {
        LauncherHost.installApps(app);
        app.getContentResolver().insert(LauncherHost.favorites(), LauncherTest.row("Games", 2, -101, 0, 4, 0, null));
        Launcher launcher = LauncherHost.start().get();
        DragTest.showFirstPage(launcher);
        ViewGroup dock = launcher.getDockbar();
        View folder = DragTest.find(dock, "Games");
        assertTrue(folder instanceof UserFolderIcon);
        long id = ((UserFolderInfo) folder.getTag()).id;
        View camera = DragTest.find(launcher.getWorkspace(), "Camera");
        int[] at = DragTest.center(folder);
        DragTest.drag(launcher, camera, at[0], at[1]);
        assertEquals(id + "/0/0,0", DragTest.place("Camera"));
        assertEquals(null, camera.getParent());
        assertEquals(1, ((UserFolderInfo) folder.getTag()).getItems().size());

        DragTest.drag(launcher, DragTest.find(dock, "Contacts"), at[0], at[1]);
        assertEquals(id + "/0/1,0", DragTest.place("Contacts"));
        assertEquals(Arrays.asList("Phone", "Messages", "Browser", "Games"), LauncherHost.labels(dock));
        assertEquals(Arrays.asList("-101/0/0,0", "-101/0/1,0", "-101/0/2,0", "-101/0/3,0"), Arrays.asList(
                DragTest.place("Phone"), DragTest.place("Messages"), DragTest.place("Browser"), DragTest.place("Games")));
    }
}
