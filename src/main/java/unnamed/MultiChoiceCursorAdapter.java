/*
 * Cursor-backed adapter for multi-choice dialog lists: each row shows the label column and sets
 * the list view's checked state from the checked column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

class MultiChoiceCursorAdapter extends CursorAdapter
{
  final SelectDialogController controller;
  final AlertController.RecycleListView listView;
  private final int textColumn;
  private final int checkedColumn;

  /**
   * Column indexes are resolved once from the controller's labelColumn and checkedColumn names;
   * getColumnIndexOrThrow throws IllegalArgumentException if either is missing, so a wrong cursor
   * fails here rather than at bind time.
   */
  MultiChoiceCursorAdapter( final SelectDialogController control, final Context context, final Cursor cursor, final boolean autoRequery, final AlertController.RecycleListView listView ) {
    super( context, cursor, autoRequery );
    this.controller = control;
    this.listView = listView;
    final Cursor c = getCursor();
    this.textColumn = c.getColumnIndexOrThrow( controller.labelColumn );
    this.checkedColumn = c.getColumnIndexOrThrow( controller.checkedColumn );
  }

  @Override
  public void bindView( final View view, final Context context, final Cursor cursor ) {
    final CheckedTextView text = (CheckedTextView)view.findViewById( ViewIds.text1 );
    text.setText( cursor.getString( textColumn ) );
    // Any value other than exactly 1 counts as unchecked, e.g. 0 or 2; unlike the array adapter,
    // this call can also clear a row's check.
    listView.setItemChecked( cursor.getPosition(), cursor.getInt( checkedColumn ) == 1 );
  }

  @Override
  public View newView( final Context context, final Cursor cursor, final ViewGroup parent ) {
    // Rows are inflated without attaching to the parent because the list view adds each row
    // itself.
    return controller.inflater.inflate( LayoutIds.preference_dialog_select_item_multi_choice, parent, false );
  }
}
