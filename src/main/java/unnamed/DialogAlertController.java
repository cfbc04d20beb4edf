/*
 * Concrete AlertController with no behaviour of its own; it only hands the context, dialog
 * interface and window to the base constructor.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.qihoo360.minilauncher.dialog.AlertController;

class DialogAlertController extends AlertController
{
  public DialogAlertController( final Context context, final DialogInterface di, final Window window ) {
    super( context, di, window );
  }
}
