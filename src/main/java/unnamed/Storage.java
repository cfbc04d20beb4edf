package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Icons of apps kept as files, one per component, so a start needn't ask each app for its icon.
 * The files go when an app changes component or the launcher's version, locale or theme
 * changes.
 */
public class Storage {
    private static Storage sInstance;

    private final File dir;

    private Storage(Context context) {
        dir = context.getDir("app_icons", Context.MODE_PRIVATE);
    }

    public static synchronized Storage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Storage(context.getApplicationContext());
        }
        return sInstance;
    }

    private File fileFor(ComponentName component) {
        return new File(dir, component.flattenToShortString().replace('/', '_'));
    }

    /**
     * Null when no icon is kept for component or its file can't be decoded.
     */
    public Bitmap loadBitmap(Context context, ComponentName component) {
        if (component == null) {
            return null;
        }
        File file = fileFor(component);
        if (!file.isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public void clearEntry(AppShortcutInfo app) {
        if (app != null && app.intent != null && app.intent.getComponent() != null) {
            fileFor(app.intent.getComponent()).delete();
        }
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
