/*
 * Owns the launcher's popup menu. show builds the menu once from MenuEntries in a three-column
 * grid, with LauncherMenuListener handling picks. dismiss closes it and drops the instance, so the
 * next show rebuilds the entries.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

public class LauncherMenuController implements LauncherMenu {

  private static String tag = "Launcher.LauncherMenu";
  private LauncherPopupMenu menu;
  private final PopupMenuPickListener menuCallback = new LauncherMenuListener(this);
  Launcher launcher;

  /**
   * Static entry point that LauncherMenuListener uses to reach the private openFeedback.
   */
  static void launchFeedback(LauncherMenuController controller, Context context)
  {
    controller.openFeedback(context);
  }

  public LauncherMenuController(Launcher launcher1)
  {
      launcher = launcher1;
  }

  public boolean isShowing()
  {
    return menu != null && menu.isShowing();
  }

  public void show()
  {
    // The counter is reported on every call, even when the menu already exists.
    StatReporter.reportCounter("H8");
    if (menu == null)
      menu = createMenu(this);

    menu.show();
  }

  public void dismiss()
  {
    // The menu is dropped only when it was showing; a menu that is not showing is kept and reused.
    if (menu != null && menu.isShowing())
    {
      menu.dismiss();
      menu = null;
    }
  }

  @Override
  public void onDismiss()
  {
    dismiss();
  }


  private LauncherPopupMenu createMenu( LauncherMenu controller )
  {
    MenuItemModel[] arrayOfMenuItem = MenuEntries.create(launcher, false);
    LauncherPopupMenu menu1 = new LauncherPopupMenu(launcher, controller);
    menu1.setColumns(3);
    menu1.setListener(menuCallback);
    menu1.setItems(arrayOfMenuItem);
    return menu1;
  }


  private void openFeedback( Context context)
  {
    FeedbackActivity.start(context);
  }
}
