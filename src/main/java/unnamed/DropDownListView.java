package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list shown in an action-bar ListPopupWindow: a plain ListView without dividers or the
 * cache colour hint, so the popup's background shows through.
 */
public class DropDownListView extends ListView {

    public DropDownListView(Context context) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        setCacheColorHint(0);
        setDivider(null);
    }
}
