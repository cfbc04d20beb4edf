package unnamed;

import android.appwidget.AppWidgetProviderInfo;

import com.qihoo360.minilauncher.Launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders widget providers by label using the default-locale Collator.
 */
public class WidgetLabelComparator implements Comparator {
    final Launcher launcher;
    Collator collator;

    public WidgetLabelComparator(Launcher launcher) {
        super();
        this.launcher = launcher;
        // Locale captured at construction; a later locale change does not affect this instance.
        collator = Collator.getInstance();
    }

    public int compare(Object obj, Object obj1) {
        // Elements that are not AppWidgetProviderInfo throw ClassCastException.
        return compareLabels((android.appwidget.AppWidgetProviderInfo) obj, (android.appwidget.AppWidgetProviderInfo) obj1);
    }

    public int compareLabels(AppWidgetProviderInfo appwidgetproviderinfo, AppWidgetProviderInfo appwidgetproviderinfo1) {
        // A null label makes Collator.compare throw.
        return collator.compare(appwidgetproviderinfo.label, appwidgetproviderinfo1.label);
    }
}
