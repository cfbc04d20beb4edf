/*
 * Array adapter for plain select-dialog rows that renders each item's text into the given text
 * view as ArrayAdapter does, keeping a reference to its SelectDialogController.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class SimpleChoiceAdapter extends ArrayAdapter<CharSequence>
{
  final SelectDialogController controller;

  SimpleChoiceAdapter( final SelectDialogController c, final Context context, final int resource, final int textViewResourceId, final CharSequence[] objects ) {
    super( context, resource, textViewResourceId, objects );
    this.controller = c;
  }

  @Override
  public View getView( final int position, final View convertView, final ViewGroup parent ) {
    // Adds nothing to the base row; ArrayAdapter reuses convertView when the list supplies one.
    final View view = super.getView( position, convertView, parent );
    return view;
  }
}
