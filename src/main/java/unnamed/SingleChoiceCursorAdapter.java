package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Binds the from columns of each cursor row to the to views of the given item layout.
 */
class SingleChoiceCursorAdapter extends SimpleCursorAdapter
{
  final SelectDialogController controller;

  SingleChoiceCursorAdapter( final SelectDialogController c, final Context context, final int layout, final Cursor cursor, final String[] from, final int[] to ) {
    super( context, layout, cursor, from, to );
    this.controller = c;
  }
}
