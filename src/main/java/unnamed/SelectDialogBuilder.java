/*
 * Dialog builder that keeps its parameters in a SelectDialogController and produces a
 * SelectDialog, applying the collected parameters before returning it.
 */
package unnamed;

import android.content.Context;

public class SelectDialogBuilder extends DialogBuilder
{
  public SelectDialogBuilder( final Context context ) {
    super( context );
  }

  @Override
  public LauncherAlertDialog create() {
    final SelectDialog dialog = new SelectDialog( params.context );
    apply( dialog );
    return dialog;
  }

  @Override
  protected AlertBuilder createParams( final Context context ) {
    return new SelectDialogController( this, context );
  }
}
