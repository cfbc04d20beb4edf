/*
 * Parameter holder for select dialogs that chooses the row adapter: each factory pairs a plain,
 * single-choice or multi-choice layout with either the item array or the cursor, and every variant
 * shows its label in ViewIds.text1. Each adapter receives this controller; the multi-choice ones
 * read its checkedItems, labelColumn, checkedColumn and inflater fields.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

class SelectDialogController extends AlertBuilder
{
  final SelectDialogBuilder builder;

  public SelectDialogController( final SelectDialogBuilder builder, final Context context ) {
    super( context );
    this.builder = builder;
  }

  @Override
  protected SimpleCursorAdapter createCursorAdapter() {
    // The plain cursor list uses dialog_select_item while the plain array list uses
    // preference_dialog_select_item_simple, so the two plain variants can look different.
    return new SimpleCursorItemAdapter( this, context, LayoutIds.dialog_select_item, cursor, new String[] { labelColumn }, new int[] { ViewIds.text1 } );
  }

  @Override
  protected ArrayAdapter<CharSequence> createArrayAdapter() {
    return new SimpleChoiceAdapter( this, context, LayoutIds.preference_dialog_select_item_simple, ViewIds.text1, items );
  }

  @Override
  protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
    return new SingleChoiceCursorAdapter( this, context, LayoutIds.preference_dialog_select_item_single_choice, cursor, new String[] { labelColumn }, new int[] { ViewIds.text1 } );
  }

  @Override
  protected ArrayAdapter<CharSequence> createSingleChoiceArrayAdapter() {
    return new SingleChoiceAdapter( this, context, LayoutIds.preference_dialog_select_item_single_choice, ViewIds.text1, items );
  }

  @Override
  protected CursorAdapter createMultiChoiceCursorAdapter( final AlertController.RecycleListView listView ) {
    // autoRequery is false, so the adapter does not requery the cursor itself when its content
    // changes.
    return new MultiChoiceCursorAdapter( this, context, cursor, false, listView );
  }

  /**
   * The list view is passed in because multi-choice adapters set checked state on it directly
   * rather than through the row views.
   */
  @Override
  protected ArrayAdapter<CharSequence> createMultiChoiceArrayAdapter( final AlertController.RecycleListView listView ) {
    return new MultiChoiceArrayAdapter( this, context, LayoutIds.preference_dialog_select_item_multi_choice, ViewIds.text1, items, listView );
  }
}
