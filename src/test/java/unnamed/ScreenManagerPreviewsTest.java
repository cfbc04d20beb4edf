package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.LauncherHost;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreensPreviewGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screen manager's preview pages over the launcher's real desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class ScreenManagerPreviewsTest {

    private static void layOut(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void pagesShowEachScreenAndTheAddTileAndTheirButtonsWork() {
        LauncherHost.installApps(RuntimeEnvironment.getApplication());
        Launcher launcher = LauncherHost.start().get();
        View view = LayoutInflater.from(launcher).inflate(R.layout.screen_manager, null);
        ScreenManagerLayout layout = (ScreenManagerLayout) view.findViewById(R.id.screen_manager_layout);
        layout.setLauncher(launcher);
        WorkspaceScreens screens = new WorkspaceScreens(launcher.getWorkspace());
        int count = screens.getScreenCount();
        assertTrue(layout.isDataReady());

        layout.screenConfig.refresh(false, false);
        assertEquals(count, layout.screenConfig.screens.size());
        assertEquals(1, layout.gridGroup.getGrids().size());
        layOut(layout.gridGroup);
        ScreensPreviewGridView grid = layout.gridGroup.getCurrentGrid();
        assertEquals(count + 1, grid.getChildCount());
        assertTrue(grid.isItemEnabled(0));
        assertFalse(grid.isItemEnabled(count));
        assertTrue(layout.screenConfig.screens.get(screens.getDefaultScreen()).isDefault());

        // The add tile appends a screen.
        ScreenPreview add = grid.getItemView(count);
        assertTrue(ScreenPreview.isDragging(add));
        add.onClick(add);
        assertEquals(count + 1, screens.getScreenCount());
        assertEquals(count + 1, layout.screenConfig.screens.size());

        // The home button of the new screen makes it the home screen.
        layOut(layout.gridGroup);
        ScreenPreview added = layout.gridGroup.getCurrentGrid().getItemView(count);
        assertNotNull(added);
        assertFalse(ScreenPreview.isDragging(added));
        added.onClick(added.findViewById(R.id.screen_home_btn));
        assertEquals(count, screens.getDefaultScreen());
        assertTrue(layout.screenConfig.screens.get(count).isDefault());

        // The new screen is empty, so it may be deleted; tapping a screen turns the workspace to it.
        assertTrue(added.canDelete);
        added.onClick(added);
        assertEquals(count, screens.getCurrentScreen());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void aDraggedScreenHidesUntilLetGoAndAMoveReordersTheScreens() {
        LauncherHost.installApps(RuntimeEnvironment.getApplication());
        Launcher launcher = LauncherHost.start().get();
        View view = LayoutInflater.from(launcher).inflate(R.layout.screen_manager, null);
        ScreenManagerLayout layout = (ScreenManagerLayout) view.findViewById(R.id.screen_manager_layout);
        layout.setLauncher(launcher);
        WorkspaceScreens screens = new WorkspaceScreens(launcher.getWorkspace());
        screens.compact();
        int count = screens.getScreenCount();
        layout.screenConfig.refresh(false, false);
        layOut(layout.gridGroup);
        View first = screens.getScreenView(0);
        View last = screens.getScreenView(count - 1);

        ScreenPreview preview = layout.gridGroup.getCurrentGrid().getItemView(0);
        assertTrue(preview.onLongClick(preview));
        assertFalse(layout.screenConfig.isScreenVisible(0));
        assertFalse(layout.screenConfig.isScrollable());
        launcher.getDragControllerRef().cancelDrag(false);
        assertTrue(layout.screenConfig.isScreenVisible(0));
        assertTrue(layout.screenConfig.isScrollable());

        // Moving the first cell to the last screen's cell moves the workspace page with it.
        layout.previewGrid.onPageMoved(0, count - 1);
        assertEquals(first, screens.getScreenView(count - 1));
        assertEquals(last, screens.getScreenView(count - 2));
        assertEquals(count, layout.screenConfig.screens.size());
    }
}
