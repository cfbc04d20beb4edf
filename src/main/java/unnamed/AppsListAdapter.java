package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.search.allapps.AppsContentView;
import com.qihoo360.minilauncher.component.search.allapps.AppsListAppIcon;
import com.qihoo360.minilauncher.component.search.allapps.AppsListItem;

import java.util.List;

/**
 * The rows of the all-apps list, as the view's section index lays them out: each row holds up to
 * getColumnCount() apps of one section, and the first row of a section shows its label. Taps and
 * long presses on an app go to the AppsContentView; each icon is tagged with its AppEntry.
 */
public class AppsListAdapter extends BaseAdapter {
    final AppsContentView view;

    public AppsListAdapter(AppsContentView view, Object unused) {
        this.view = view;
    }

    /** The shown apps changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    private AppSectionIndex index() {
        return AppsContentView.sectionIndexOf(view);
    }

    @Override
    public int getCount() {
        return index() == null ? 0 : index().getRowCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppSectionIndex index = index();
        int columns = index.getColumnCount();
        AppsListItem row;
        if (convertView instanceof AppsListItem) {
            row = (AppsListItem) convertView;
        } else {
            row = (AppsListItem) LayoutInflater.from(AppsContentView.contextOf(view))
                    .inflate(R.layout.all_apps_list_item, parent, false);
            row.setCellCount(columns);
        }
        int section = index.getSectionForPosition(position);
        int firstRow = index.getSectionPositions()[section];
        boolean startsSection = position == firstRow;
        row.setSectionHeader(position == 0, startsSection ? index.getSectionLabels()[section] : null);

        List<AppEntry> apps = index.getSectionLists()[section];
        int start = (position - firstRow) * columns;
        AppsListAppIcon[] icons = row.getIcons();
        for (int i = 0; i < icons.length; i++) {
            AppsListAppIcon icon = icons[i];
            int at = start + i;
            if (at < apps.size()) {
                AppEntry app = apps.get(at);
                icon.setText(app.title);
                icon.setIcon(app.info.getIcon());
                icon.setTag(app);
                icon.setOnClickListener(view);
                icon.setOnLongClickListener(view);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setTag(null);
                icon.setOnClickListener(null);
                icon.setOnLongClickListener(null);
                icon.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }
}
