/*
 * Maps the index picked in the launcher menu to an action. Each handled index reports its own
 * usage counter before acting.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;
import com.qihoo360.minilauncher.theme.store.ThemesStore;

class LauncherMenuListener implements PopupMenuPickListener {
  final LauncherMenuController controller;

  LauncherMenuListener(LauncherMenuController controller1)
  {
    controller = controller1;
  }

  @Override
  public void onIndexChanged(int index)
  {
    switch (index)
    {
      // Only indexes 2 to 7 are handled; any other index falls to default and does nothing.
      case 2:
        StatReporter.reportCounter("H9");
        controller.launcher.setTempCellCoords(null);
        break;

      case 3:
        StatReporter.reportCounter("HA");
        Intent intent = new Intent(controller.launcher, ThemesStore.class);
        // These extras ask the theme store to open with route 1 and its wallpaper tab at index 1.
        intent.putExtra("ROUTE", 1);
        intent.putExtra("wallpaper_extra_tab_index", 1);
        controller.launcher.startActivity(intent);
        break;

      case 4:
        StatReporter.reportCounter("HB");
        controller.launcher.setLauncherLocked(true);
        break;

      case 5:
        StatReporter.reportCounter("HC");
        intent = new Intent(controller.launcher, WorkspaceSettingsActivity.class);
        // Started for a result, so the settings screen answers the launcher with request code 24.
        ActivityLauncher.startForResultSafely(controller.launcher, intent, 24);
        break;

      case 6:
        StatReporter.reportCounter("HD");
        // Opens the system settings screen through the platform's settings action.
        intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(0x10200000);
        ActivityLauncher.startSafely(controller.launcher, intent);
        break;

      case 7:
        StatReporter.reportCounter("HE");
        // Goes through the static accessor because openFeedback is private to the controller.
        LauncherMenuController.launchFeedback(controller, controller.launcher);
        break;

      default:
        break;
    }
  }
}
