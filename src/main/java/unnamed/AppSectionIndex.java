package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the shown apps into sections for the all-apps list: section 0 is the launch history,
 * then one section per letter A to Z by the first letter of the title, and a last "#" section for
 * titles that start with anything else. The list shows each section as rows of getColumnCount()
 * apps; this index maps sections to their first row and rows back to their section.
 */
public class AppSectionIndex {
    private static final int COLUMNS = 4;
    private static final String[] LABELS = new String[28];

    static {
        LABELS[0] = "";
        for (int i = 0; i < 26; i++) {
            LABELS[i + 1] = String.valueOf((char) ('A' + i));
        }
        LABELS[27] = "#";
    }

    private final AppListProvider provider;
    private final List<AppEntry>[] sectionLists;
    private final int[] sectionPositions = new int[LABELS.length];
    /** The section of each row. */
    private int[] rowSections = new int[0];

    @SuppressWarnings("unchecked")
    public AppSectionIndex(Context context, AppListProvider provider) {
        this.provider = provider;
        sectionLists = new List[LABELS.length];
        for (int i = 0; i < sectionLists.length; i++) {
            sectionLists[i] = new ArrayList<AppEntry>();
        }
        rebuild();
    }

    /** Sorts the provider's apps into the sections again; call whenever its list changed. */
    public void rebuild() {
        for (List<AppEntry> list : sectionLists) {
            list.clear();
        }
        List<AppEntry> apps = provider.getApps();
        if (apps != null) {
            for (AppEntry app : apps) {
                sectionLists[sectionOf(app)].add(app);
            }
        }
        int rows = 0;
        for (int i = 0; i < sectionLists.length; i++) {
            int size = sectionLists[i].size();
            sectionPositions[i] = size == 0 ? -1 : rows;
            rows += (size + COLUMNS - 1) / COLUMNS;
        }
        rowSections = new int[rows];
        int row = 0;
        for (int i = 0; i < sectionLists.length; i++) {
            int sectionRows = (sectionLists[i].size() + COLUMNS - 1) / COLUMNS;
            for (int r = 0; r < sectionRows; r++) {
                rowSections[row++] = i;
            }
        }
    }

    private static int sectionOf(AppEntry app) {
        if (app.isHistory) {
            return 0;
        }
        String title = app.title.trim();
        if (title.length() > 0) {
            char c = Character.toUpperCase(title.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return c - 'A' + 1;
            }
        }
        return LABELS.length - 1;
    }

    public String[] getSectionLabels() {
        return LABELS;
    }

    public List<AppEntry>[] getSectionLists() {
        return sectionLists;
    }

    /** The first row of each section; -1 for an empty section. */
    public int[] getSectionPositions() {
        return sectionPositions;
    }

    /** The section a row belongs to (rows past the end count to the last one). */
    public int getSectionForPosition(int position) {
        if (rowSections.length == 0) {
            return 0;
        }
        return rowSections[Math.max(0, Math.min(position, rowSections.length - 1))];
    }

    public int getRowCount() {
        return rowSections.length;
    }

    public int getColumnCount() {
        return COLUMNS;
    }
}
