package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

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
        final TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            final int padding = context.getResources().getDimensionPixelSize(R.dimen.share_picker_item_padding);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding);
            view.setGravity(Gravity.CENTER_VERTICAL);
        }
        final Object item = items.get(position);
        CharSequence label = null;
        Drawable icon = null;
        if (item instanceof ActivityItem) {
            label = ((ActivityItem) item).label;
            icon = ((ActivityItem) item).icon;
        } else if (item instanceof ActionListItem) {
            label = ((ActionListItem) item).label;
            icon = ((ActionListItem) item).icon;
        }
        if (icon != null) {
            final int size = context.getResources().getDimensionPixelSize(R.dimen.share_picker_icon_size);
            icon.setBounds(0, 0, size, size);
        }
        view.setText(label);
        view.setCompoundDrawables(icon, null, null, null);
        return view;
    }
}
