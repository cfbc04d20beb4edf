/*
 * Alert dialog whose controller comes from an overridable factory: createController defers to
 * buildAlertController, which wraps this dialog and its window in a DialogAlertController.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.dialog.AlertController;

class SelectDialog extends LauncherAlertDialog
{
  @Override
  protected AlertController createController( final Context context ) {
    return buildAlertController( context );
  }

  public SelectDialog( final Context context ) {
    super( context );
  }

  protected DialogAlertController buildAlertController( final Context context ) {
    return new DialogAlertController( context, this, getWindow() );
  }
}
