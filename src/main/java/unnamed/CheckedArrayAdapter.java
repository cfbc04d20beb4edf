/*
 * Array adapter for a dialog's item list that copies the builder's checkedItems flags onto the
 * list view as each row is rendered.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

class CheckedArrayAdapter extends ArrayAdapter<CharSequence> {
	final AlertBuilder params;
    final AlertController.RecycleListView listView;
    
	CheckedArrayAdapter(AlertBuilder paramsParam, Context context,
    		int resource, int textViewResourceId, CharSequence[] objects,
			AlertController.RecycleListView listViewParam) {
        super(context, resource, textViewResourceId, objects);
        params = paramsParam;
        listView = listViewParam;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Checks are only ever set, never cleared, here: a false entry leaves any existing check
        // in place. checkedItems must be at least as long as the item array, or indexing throws.
        if (params.checkedItems != null) {
            boolean isItemChecked = params.checkedItems[position];
            if (isItemChecked) {
                listView.setItemChecked(position, true);
            }
        }
        return view;
    }

}
