/*
 * Array adapter for multi-choice dialog lists that, while building each row, copies the
 * controller's checkedItems flags onto the list view's checked state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence>
{
  final SelectDialogController controller;
  final AlertController.RecycleListView listView;

  MultiChoiceArrayAdapter( final SelectDialogController controller, final Context context,
                           final int resource, final int textViewResourceId, final CharSequence[] objects,
                           final AlertController.RecycleListView listView ) {
    super( context, resource, textViewResourceId, objects );
    this.controller = controller;
    this.listView = listView;
  }

  @Override
  public View getView( final int position, final View convertView, final ViewGroup parent ) {
    final View view = super.getView( position, convertView, parent );

    // With no checkedItems array nothing is marked; the array is indexed by row position, so it
    // must be at least as long as the item list.
    if( controller.checkedItems != null ) {
      final boolean checked = controller.checkedItems[ position ];
      // Only true flags are applied; a false entry never unchecks a row, so a check already set on
      // the list view survives the row being rebuilt.
      if( checked ) {
        listView.setItemChecked( position, true );
      }
    }
    return view;
  }
}
