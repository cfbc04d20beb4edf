package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.qihoo360.minilauncher.dialog.AlertController;

/**
 * What DialogBuilder collects for a dialog, handed to its AlertController by apply. Lists come
 * from the given adapter, or from items or cursor through the create*Adapter hooks, which
 * subclasses replace to use other item layouts.
 */
public class AlertBuilder {
    public final Context context;
    public final LayoutInflater inflater;

    public CharSequence title;
    public CharSequence message;
    public Drawable icon;

    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;

    public boolean cancelable = true;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;

    public View view;
    public boolean viewSpacingSpecified;

    public ListAdapter adapter;
    public CharSequence[] items;
    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;
    public DialogInterface.OnClickListener itemListener;
    public int checkedItem = -1;
    public boolean[] checkedItems;
    public boolean isSingleChoice;
    public boolean isMultiChoice;
    public int multiChoiceItemLayout;

    public AlertBuilder(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void apply(AlertController controller) {
        if (title != null) {
            controller.setTitle(title);
        }
        if (icon != null) {
            controller.setIcon(icon);
        }
        if (message != null) {
            controller.setMessage(message);
        }
        if (positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (neutralText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        if (items != null || cursor != null || adapter != null) {
            createListView(controller);
        }
        if (view != null) {
            controller.setView(view);
        }
    }

    private void createListView(final AlertController controller) {
        final AlertController.RecycleListView listView =
                (AlertController.RecycleListView) inflater.inflate(LayoutIds.dialog_select_dialog, null);
        ListAdapter listAdapter;
        if (isMultiChoice) {
            listAdapter = cursor == null ? createMultiChoiceArrayAdapter(listView) : createMultiChoiceCursorAdapter(listView);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else if (isSingleChoice) {
            listAdapter = cursor != null ? createSingleChoiceCursorAdapter()
                    : adapter != null ? adapter : createSingleChoiceArrayAdapter();
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (adapter != null) {
            listAdapter = adapter;
        } else {
            listAdapter = cursor == null ? createArrayAdapter() : createCursorAdapter();
        }
        listView.setAdapter(listAdapter);
        if (isSingleChoice && checkedItem > -1) {
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (isMultiChoice) {
                    if (checkedItems != null) {
                        checkedItems[position] = listView.isItemChecked(position);
                    }
                    return;
                }
                if (itemListener != null) {
                    itemListener.onClick(controller.getDialog(), position);
                }
                // a single-choice list stays open until a button closes it
                if (!isSingleChoice) {
                    controller.getDialog().dismiss();
                }
            }
        });
        controller.setListView(listView);
    }

    protected SimpleCursorAdapter createCursorAdapter() {
        return new SimpleCursorAdapter(context, LayoutIds.dialog_select_item, cursor,
                new String[] { labelColumn }, new int[] { ViewIds.text1 });
    }

    protected ArrayAdapter<CharSequence> createArrayAdapter() {
        return new ArrayAdapter<CharSequence>(context, LayoutIds.dialog_select_item, ViewIds.text1, items);
    }

    protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
        return new SimpleCursorAdapter(context, LayoutIds.dialog_select_item_single_choice, cursor,
                new String[] { labelColumn }, new int[] { ViewIds.text1 });
    }

    protected ArrayAdapter<CharSequence> createSingleChoiceArrayAdapter() {
        return new ArrayAdapter<CharSequence>(context, LayoutIds.dialog_select_item_single_choice, ViewIds.text1, items);
    }

    protected CursorAdapter createMultiChoiceCursorAdapter(AlertController.RecycleListView listView) {
        return new ChoiceCursorAdapter(this, context, cursor, false, listView);
    }

    protected ArrayAdapter<CharSequence> createMultiChoiceArrayAdapter(AlertController.RecycleListView listView) {
        return new CheckedArrayAdapter(this, context, LayoutIds.dialog_select_item_multi_choice, ViewIds.text1, items, listView);
    }
}
