package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content for a tab whose page is shown by the pager: an empty view of no size.
 */
public class SubTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public SubTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
