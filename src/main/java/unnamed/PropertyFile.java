package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small key=value file (such as ConfigData/config.ini). It is read when made; put changes the
 * values in memory and save writes the whole file again in the background (FileWriteTask).
 */
public class PropertyFile {
    static final String LINE_SEPARATOR = "\r\n";

    final Map<String, String> map = new HashMap<String, String>();
    /** Keys changed since the last write; the write clears it. */
    final List<String> pendingLoads = new ArrayList<String>();
    /** True while FileWriteTask writes the file. */
    volatile boolean dirty;
    /** True once the file was read or written. */
    volatile boolean loaded;
    private final String path;

    public PropertyFile(String path) {
        this.path = path;
        load();
    }

    private void load() {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            synchronized (map) {
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        map.put(line.substring(0, eq).trim(), line.substring(eq + 1));
                    }
                }
            }
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String get(String key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    public void put(String key, String value) {
        synchronized (map) {
            map.put(key, value);
            pendingLoads.add(key);
        }
    }

    /**
     * Writes the values to the file on a worker thread.
     */
    public void save() {
        AsyncWorkTask.execute(new FileWriteTask(this, path));
    }
}
