/*
 * Writes a PropertyFile's map to disk as UTF-8 key=value lines. The run marks the prefs dirty,
 * clears pending loads, makes sure the parent directory exists, copies the map under its lock into
 * a buffer, and writes the buffer in one go. Exceptions are printed, not rethrown, and dirty is
 * cleared in finally even when the write fails.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Write file in disk
 */
class FileWriteTask implements Runnable {
    final PropertyFile prefs;
    private final String path;

    FileWriteTask(final PropertyFile prefs, final String path) {
        this.prefs = prefs;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            this.prefs.dirty = true;
            this.prefs.pendingLoads.clear();
            final File preferencesFile = new File(this.path);
            File parent = preferencesFile.getParentFile();
            if (parent != null) {
                try {
                    if (!parent.exists()) {
                        // mkdirs is called at most six times. Each failure pre-decrements retry,
                        // so 4, 3, 2, 1 and 0 keep looping and -1 stops, giving up to five waits
                        // of about 200 ms.
                        int retry = 5;
                        while (!parent.mkdirs() && --retry >= 0) {
                            try {
                                final long begin = System.currentTimeMillis();
                                // Busy-waits by yielding instead of sleeping.
                                while ((System.currentTimeMillis() - begin) < 200) {
                                    Thread.yield();
                                }
                            } catch (final Exception ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final StringBuffer sb = new StringBuffer();
            // The content always starts with a line holding a single space, ahead of the first
            // entry.
            sb.append(" " + PropertyFile.LINE_SEPARATOR);
            synchronized (this.prefs.map) {
                for (Map.Entry<String, String> kv : this.prefs.map.entrySet()) {
                    sb.append(kv.getKey());
                    sb.append("=").append(kv.getValue()).append(PropertyFile.LINE_SEPARATOR);
                }
            }
            final OutputStream out = new FileOutputStream(preferencesFile);
            try {
                Writer writer = new OutputStreamWriter(out, "utf-8");
                writer.write(sb.toString());
                writer.close();
            } finally {
                out.close();
            }
            // A successful write also counts as loaded.
            if (!this.prefs.loaded) {
                this.prefs.loaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.prefs.dirty = false;
        }
    }
}
