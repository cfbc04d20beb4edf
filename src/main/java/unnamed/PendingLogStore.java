package unnamed;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The log records of types 0, 1 and 2 that could not be sent, kept in the folder given, one file
 * a type ("pending_<type>.log"), one record a line. record* collects them; flush appends them to
 * their files; read gives them all back and clear drops them once sent.
 */
class PendingLogStore {
    private final String dir;
    private final List<String>[] records;

    @SuppressWarnings("unchecked")
    PendingLogStore(String dir) {
        this.dir = dir;
        records = new List[3];
        for (int i = 0; i < records.length; i++) {
            records[i] = new ArrayList<String>();
        }
    }

    void recordType0(String record) {
        records[0].add(record);
    }

    void recordType1(String record) {
        records[1].add(record);
    }

    void recordType2(String record) {
        records[2].add(record);
    }

    /**
     * The kept records of every type, one a line; for each type, has[type] is set when it has
     * some (has may be null).
     */
    String read(boolean[] has) {
        StringBuilder sb = new StringBuilder();
        for (int type = 0; type < records.length; type++) {
            File file = new File(dir, "pending_" + type + ".log");
            if (!file.isFile()) {
                continue;
            }
            try {
                String text = FileSystemUtils.readText(file);
                sb.append(text);
                if (has != null && type < has.length && text.length() > 0) {
                    has[type] = true;
                }
            } catch (Exception e) {
                Log.e("Launcher.PendingLogStore", "read records failed", e);
            }
        }
        return sb.toString();
    }

    /** Drops the kept records of every type. */
    void clear() {
        for (int type = 0; type < records.length; type++) {
            records[type].clear();
            new File(dir, "pending_" + type + ".log").delete();
        }
    }

    void flush() {
        for (int type = 0; type < records.length; type++) {
            if (records[type].isEmpty()) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (String record : records[type]) {
                sb.append(record.replace('\n', ' ')).append('\n');
            }
            try {
                FileSystemUtils.writeString(new File(dir, "pending_" + type + ".log"), sb.toString(), true);
                records[type].clear();
            } catch (Exception e) {
                Log.e("Launcher.PendingLogStore", "keep records failed", e);
            }
        }
    }
}
