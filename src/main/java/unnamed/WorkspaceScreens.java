/*
 * Wraps the Workspace so that screen manager code can use screen indexes that skip an optional
 * leading page. Every index passed in is shifted up by getOffset before it reaches the workspace,
 * and every index or count read back is shifted down. The offset is recomputed on each call, so
 * both numberings agree only while the leading page does not change between calls.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.Workspace;

public class WorkspaceScreens {
    private Workspace workspace;

    public WorkspaceScreens(Workspace workspace) {
        this.workspace = workspace;
    }

    public int getCurrentScreen() {
        return workspace.getCurrentPage() - getOffset();
    }

    public View getScreenView(int index) {
        return workspace.getChildAt(getOffset() + index);
    }

    public void setCurrentScreen(int screen) {
        workspace.setCurrentScreen(getOffset() + screen);
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        return workspace.postDelayed(action, delayMillis);
    }

    public void invalidate() {
        workspace.invalidate();
    }

    public void setDefaultScreen(int position) {
        workspace.setDefaultScreen(getOffset() + position);
        // The new default is saved at once together with the screen list.
        workspace.saveScreens();
    }

    public int getDefaultScreen() {
        return workspace.getDefaultScreen() - getOffset();
    }

    public int getChildCount() {
        return workspace.getChildCount() - getOffset();
    }

    public void compact() {
         // Appends a page and saves the screen list; ScreenPreview.addScreen relies on the new
         // page being last.
         workspace.addPage();
         workspace.saveScreens();
    }

    public int getScreenCount() {
        return workspace.getPageCount() - getOffset();
    }

    public boolean isEmptyScreen(int screenIndex) {
        return workspace.isEmptyPage(getOffset() + screenIndex);
    }

    public void removeScreen(int deletedScreenIndex) {
        workspace.removePage(getOffset() + deletedScreenIndex);
    }

    public void moveScreen(int screen, int newScreen) {
        workspace.movePage(getOffset() + screen, getOffset() + newScreen);
    }

    public int getLastScreenIndex() {
        return workspace.getLastPage() - getOffset();
    }

    // The leading page, when shown, is skipped by all indexes here.
    private int getOffset() {
            int offset = 0;
        // With the leading page shown, workspace page 3 is screen 2 and screen 0 is child 1.
        if ((Workspace.sLeadingPageEnabled) && (workspace.isLeadingPageShown())) {
            offset = 1;
        }
        return offset;
        }
}
