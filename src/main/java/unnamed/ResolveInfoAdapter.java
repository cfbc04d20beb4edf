/*
 * Turns the activities returned by a package manager query into list rows of icon and label, all
 * built up front in the constructor. Each row is a ResolveItem that also keeps the component of
 * its activity, which callers read after casting the object returned by getItem.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ResolveInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<AppItemBase> items = new ArrayList<AppItemBase>();

    public ResolveInfoAdapter(Context context, List<ResolveInfo> resolveList) {
        PackageManager pm = context.getPackageManager();
        inflater = LayoutInflater.from(context);
        for (ResolveInfo ri : resolveList) {
            ResolveItem item = new ResolveItem(this);
            item.label = ri.loadLabel(pm);
            // Label and icon are loaded through the package manager here, once per entry, so a
            // long list costs its time at construction rather than during scrolling.
            item.icon = ri.loadIcon(pm);
            // The component pairs the owning application's package with the activity class name,
            // which gives an explicit target for that activity.
            item.componentName = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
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
        AppItemBase item = items.get(position);
        ((ImageView) convertView.findViewById(ViewIdConstants.icon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(ViewIdConstants.text)).setText(item.label);
        return convertView;
    }
}
