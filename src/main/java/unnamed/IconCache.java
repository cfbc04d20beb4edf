package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * App icons and labels by component, and the default icon. One instance per process.
 */
public class IconCache {
    private static IconCache instance;

    private final Context context;
    private final HashMap<ComponentName, BitmapBackedDrawable> icons = new HashMap<ComponentName, BitmapBackedDrawable>();
    private final HashMap<ComponentName, String> labels = new HashMap<ComponentName, String>();
    private Bitmap defaultIcon;

    public static synchronized IconCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private IconCache(Context context) {
        this.context = context;
    }

    /** The system's default activity icon. */
    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = toIconBitmap(context.getPackageManager().getDefaultActivityIcon());
        }
        return defaultIcon;
    }

    /** Draws the icon into a square bitmap of the system's app icon size. */
    private Bitmap toIconBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(old);
        return bitmap;
    }

    public synchronized BitmapBackedDrawable getIcon(ComponentName component) {
        return component == null ? null : icons.get(component);
    }

    public synchronized void putIcon(ComponentName component, BitmapBackedDrawable icon) {
        if (component != null && icon != null) {
            icons.put(component, icon);
        }
    }

    /** The cached icon, else the activity's own icon, loaded once and kept. */
    public synchronized BitmapBackedDrawable getIcon(ComponentName component, ResolveInfo info) {
        BitmapBackedDrawable icon = icons.get(component);
        if (icon == null && info != null) {
            Bitmap bitmap = toIconBitmap(info.loadIcon(context.getPackageManager()));
            if (bitmap != null) {
                icon = new BitmapBackedDrawable(bitmap);
                if (component != null) {
                    icons.put(component, icon);
                }
            }
        }
        return icon;
    }

    public BitmapBackedDrawable getIcon(Intent intent, ResolveInfo info) {
        return getIcon(intent != null ? intent.getComponent() : null, info);
    }

    /** The cached label, else the activity's label; null when it has none. */
    public synchronized String getLabel(ComponentName component, ResolveInfo info) {
        String label = component != null ? labels.get(component) : null;
        if (label == null && info != null) {
            CharSequence loaded = info.loadLabel(context.getPackageManager());
            if (loaded != null) {
                label = loaded.toString().trim();
                if (component != null) {
                    labels.put(component, label);
                }
            }
        }
        return label;
    }

    public String getLabel(Intent intent, ResolveInfo info) {
        return getLabel(intent != null ? intent.getComponent() : null, info);
    }

    public synchronized void removeIcon(ComponentName component) {
        icons.remove(component);
        labels.remove(component);
    }

    /** Reloads the app's icon and title from its (possibly changed) activity. */
    public void updateIcon(AppShortcutInfo app, ResolveInfo info) {
        ComponentName component = app.getComponent2();
        removeIcon(component);
        String label = getLabel(component, info);
        if (label != null) {
            app.title = label;
        }
        BitmapBackedDrawable icon = getIcon(component, info);
        if (icon != null) {
            app.icon = icon;
            app.iconLoaded = false;
        } else {
            app.icon = new BitmapBackedDrawable(getDefaultIcon());
            app.iconLoaded = true;
        }
    }

    /** The theme's plate drawn under each icon; null with the default theme or icons set to go bare. */
    public Drawable getFrontDrawable() {
        return loadIconLayer("icon_bg");
    }

    /** The theme's mask: where its alpha is clear, the icon is cut away; null as above. */
    public Drawable getMaskDrawable() {
        return loadIconLayer("icon_mask");
    }

    /** The theme's cover drawn over each icon; null as above. */
    public Drawable getBackDrawable() {
        return loadIconLayer("icon_cover");
    }

    private Drawable loadIconLayer(String name) {
        return ThemeIconBackgroundPref.isIconBgNone(context) ? null : IconLoader.loadDrawable(context, name, false);
    }
}
