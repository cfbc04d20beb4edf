/*
 * Orders AppWidgetProviderInfo objects by label through a Collator, so sorting follows the
 * locale's rules rather than raw character codes.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;

import com.qihoo360.minilauncher.Launcher;

import java.text.Collator;
import java.util.Comparator;

public class WidgetLabelComparator implements Comparator {
    final Launcher launcher;
    Collator collator;

    public WidgetLabelComparator(Launcher launcher) {
        super();
        this.launcher = launcher;
        // Takes the default locale as it is at construction; later locale changes do not affect
        // this comparator.
        collator = Collator.getInstance();
    }

    public int compare(Object left, Object right) {
        // Arguments that are not AppWidgetProviderInfo throw ClassCastException.
        return compareLabels((android.appwidget.AppWidgetProviderInfo) left, (android.appwidget.AppWidgetProviderInfo) right);
    }

    public int compareLabels(AppWidgetProviderInfo left, AppWidgetProviderInfo right) {
        return collator.compare(left.label, right.label);
    }
}
