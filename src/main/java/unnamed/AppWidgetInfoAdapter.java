/*
 * Turns a list of installed widget providers into rows of icon and label for a list or dialog. The
 * constructor builds every row up front, so getView only binds stored values and never calls the
 * package manager. Each row is an AppWidgetItem that also keeps the provider's component, which
 * callers read after casting the object returned by getItem.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo360.minilauncher.view.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<WidgetItemBase> items = new ArrayList<WidgetItemBase>();

    public AppWidgetInfoAdapter(Context context, List<AppWidgetProviderInfo> infoList) {
        PackageManager pm = context.getPackageManager();
        inflater = LayoutInflater.from(context);
        for (AppWidgetProviderInfo widget : infoList) {
            AppWidgetItem item = new AppWidgetItem(this);
            item.label = widget.label;
            // An icon id of zero means the provider declares no icon, so the row keeps a null
            // drawable.
            if (widget.icon != 0) {
                try {
                    // The icon belongs to the provider's package, so it is read from that
                    // package's resources; any failure, such as a package that is no longer
                    // installed, is swallowed and leaves the icon null.
                    item.icon = pm.getResourcesForApplication(widget.provider.getPackageName()).getDrawable(widget.icon);
                } catch (Throwable th) {
                }
            }
            item.componentName = new ComponentName(widget.provider.getPackageName(), widget.provider.getClassName());
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIdConstants.dialog_select_item_icon_and_text, parent, false);
        }
        WidgetItemBase item = items.get(position);
        ((ImageView) convertView.findViewById(ViewIdConstants.icon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(ViewIdConstants.text)).setText(item.label);
        return convertView;
    }
}
