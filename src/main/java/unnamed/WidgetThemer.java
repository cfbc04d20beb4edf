/*
 * Themes a widget: when a theme is current and its source lists the widget's view type, the widget
 * gets a reader for that type's archive, otherwise null. Widgets with no view type are left
 * untouched.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.minilauncher.widget.WidgetView;

public class WidgetThemer {
    public static void applyThemeToWidget(Context context, WidgetView widget) {
        String viewType = widget.getWidgetViewType();
        if (TextUtils.isEmpty(viewType)) return;
        ThemeBase theme = ThemeBase.getCurrentTheme(context);
        ThemeSource source = ThemeSource.create(context);
        if (theme != null && source.hasTheme(viewType)) {
            widget.applyTheme(new ThemeResourceReader(source, viewType));
        } else {
            widget.applyTheme((WidgetTheme) null);
        }
    }
}
