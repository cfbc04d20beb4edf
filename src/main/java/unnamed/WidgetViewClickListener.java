/*
 * Passes widget clicks on to the listener held by the WidgetView.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.widget.WidgetView;

public class WidgetViewClickListener implements View.OnClickListener {

    final WidgetView widgetView;

    public WidgetViewClickListener(WidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when the view is in its pressed state with touch enabled; otherwise
        // it goes to the listener, if one is set.
        if (WidgetView.isPressed(widgetView) && widgetView.isTouchEnabled()) {
            return;
        }
        if (WidgetView.getClickListener(widgetView) != null) {
            WidgetView.getClickListener(widgetView).onClick(v);
        }
    }

}
