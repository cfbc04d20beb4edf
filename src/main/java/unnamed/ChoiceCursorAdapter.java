/*
 * Cursor-backed adapter for a multi-choice dialog list. Each row shows the text from the label
 * column and takes its check state from the checked column of the same cursor row, with both
 * column names supplied by the builder.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

class ChoiceCursorAdapter extends CursorAdapter {
	private final int labelColumn;
	private final int checkedColumn;
	
	final AlertBuilder params;
    final AlertController.RecycleListView listView;
    
	ChoiceCursorAdapter(AlertBuilder paramsParam, Context context, Cursor cursor,
			boolean autoRequery, AlertController.RecycleListView listViewParam) {
        super(context, cursor, autoRequery);
        params = paramsParam;
        listView = listViewParam;
        final Cursor c = getCursor();
        // getColumnIndexOrThrow throws IllegalArgumentException if either column is missing, so
        // after construction both indices are valid.
        labelColumn = c.getColumnIndexOrThrow(paramsParam.labelColumn);
        checkedColumn = c.getColumnIndexOrThrow(paramsParam.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CheckedTextView text = (CheckedTextView) view.findViewById(ViewIdConstants.text1);
        text.setText(cursor.getString(labelColumn));
        // Only a stored value of exactly 1 counts as checked; 0, 2 or any other value unchecks the
        // row.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumn) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // A builder layout of 0 means none was given, so the default multi-choice row is used. The
        // chosen layout must contain a CheckedTextView with the text1 id, because bindView looks
        // it up.
        return params.inflater.inflate(
        		params.multiChoiceItemLayout != 0
        			? params.multiChoiceItemLayout
        			: LayoutIdConstants.dialog_select_item_multi_choice, parent, false);
    }
}
