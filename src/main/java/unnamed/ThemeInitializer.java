package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Prepares the store's download folders (themes, wallpapers, fonts) on a worker thread when the
 * store opens, so the first download does not have to create them.
 */
public class ThemeInitializer {

    public void initialize(Context context) {
        if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
            return;
        }
        AsyncWorkTask.execute(new Runnable() {
            @Override
            public void run() {
                final ResourceType[] types = {ResourceType.THEME, ResourceType.WALLPAPER, ResourceType.FONT};
                for (ResourceType type : types) {
                    final File dir = new File(type.dir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            }
        });
    }
}
