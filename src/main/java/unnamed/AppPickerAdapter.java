package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The entries of the share dialog: every activity that takes the intent action with the MIME type,
 * well-known share apps first (ShareUtils.sharePriorities), then any extra actions.
 */
public class AppPickerAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<Object>();

    public AppPickerAdapter(Context context, String action, String mimeType, ActionSource... moreSources) {
        this.context = context;
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(action);
        intent.setType(mimeType);
        final List<ActivityItem> activities = new ArrayList<ActivityItem>();
        final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                final String pkg = info.activityInfo.packageName;
                // The launcher itself is not offered as a share target.
                if (context.getPackageName().equals(pkg)) {
                    continue;
                }
                final Integer priority = ShareUtils.sharePriorities.get(pkg);
                activities.add(new ActivityItem(new ComponentName(pkg, info.activityInfo.name),
                        info.loadLabel(pm), info.loadIcon(pm), priority == null ? 0 : priority));
            }
        }
        Collections.sort(activities, new Comparator<ActivityItem>() {
            @Override
            public int compare(ActivityItem a, ActivityItem b) {
                return b.priority - a.priority;
            }
        });
        items.addAll(activities);
        if (moreSources != null) {
            for (ActionSource source : moreSources) {
                final ActionListItem item = source == null ? null : source.createItem(context);
                if (item != null) {
                    items.add(item);
                }
            }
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
            convertView = LayoutInflater.from(context).inflate(LayoutIdConstants.dialog_select_item_icon_and_text, parent, false);
        }
        final Object item = items.get(position);
        final boolean app = item instanceof ActivityItem;
        ((ImageView) convertView.findViewById(ViewIdConstants.icon))
                .setImageDrawable(app ? ((ActivityItem) item).icon : ((ActionListItem) item).icon);
        ((TextView) convertView.findViewById(ViewIdConstants.text))
                .setText(app ? ((ActivityItem) item).label : ((ActionListItem) item).label);
        return convertView;
    }
}
