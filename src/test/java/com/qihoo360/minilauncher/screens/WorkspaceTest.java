package com.qihoo360.minilauncher.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

    private Workspace workspace(int pages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Workspace workspace = new Workspace(activity, null);
        for (int i = 0; i < pages; i++) {
            workspace.addPage();
        }
        workspace.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 480, 800);
        return workspace;
    }

    @Test
    public void placesAnItemAtItsCellAndSnapsToAPage() {
        Workspace workspace = workspace(3);
        View item = new View(workspace.getContext());

        workspace.addInScreen(item, 1, 2, 3, 1, 1, false);
        workspace.snapToScreen(2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        workspace.computeScroll();
        workspace.computeScroll();

        assertSame(item, ((WorkspaceCellLayout) workspace.getChildAt(1)).getChildAtCell(2, 3));
        assertEquals(2, workspace.getCurrentScreen());
        assertEquals(960, workspace.getScrollX());
        workspace.moveToDefaultScreen(false);
        assertEquals(0, workspace.getScrollX());
    }

    @Test
    public void aFullDesktopHasNoVacantCellAndNewItemsGetANewPage() {
        Workspace workspace = workspace(1);
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(0);
        for (int y = 0; y < page.getCountY(); y++) {
            for (int x = 0; x < page.getCountX(); x++) {
                workspace.addInScreen(new View(workspace.getContext()), 0, x, y, 1, 1, false);
            }
        }

        assertNull(workspace.findVacantCell(0, 1, 1));
        assertNull(workspace.findVacantArea(0, true, 1, 1));
        assertArrayEquals(new int[] { 1, 0, 0 }, workspace.findLastVacantPosition(-1, false));
        assertEquals(2, workspace.getChildCount());
    }
}
