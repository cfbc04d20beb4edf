/*
 * Builds AppShortcutInfo objects from three sources: resolved launcher activities, stored
 * application shortcut rows, and stored favorite rows whose icons come from package resources or
 * from blobs. Titles and icons are looked up in order from IconCache, Storage, package resources
 * and cursor columns. The cache's default icon is the last fallback, and iconLoaded is set only
 * when that default is used. One shared instance is kept per process.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ShortcutInfoFactory {
    private static ShortcutInfoFactory instance = null;
    private static Object instanceLock = new Object();
    private final IconCache iconCache;

    /**
     * The first context passed creates the instance, and later contexts are ignored.
     */
    public static ShortcutInfoFactory getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ShortcutInfoFactory(context);
            }
            return instance;
        }
    }
    
    /**
     * Only createAppInfoFromComponent uses this field. The static helpers call
     * IconCache.getInstance(context) themselves.
     */
    private ShortcutInfoFactory(Context context) {
        iconCache = IconCache.getInstance(context);
    }

    /**
     * The component is built from the activity's package and class name. The launch flags NEW_TASK
     * and RESET_TASK_IF_NEEDED are set on it, and systemApp is true when the FLAG_SYSTEM bit is
     * set.
     */
    public AppShortcutInfo createAppInfo(PackageManager packageManager, ResolveInfo resolveInfo, Context context) {
        AppShortcutInfo appInfo;
        final ComponentName component = new ComponentName(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name);
        appInfo = createAppInfoFromComponent(packageManager, component, resolveInfo, context);
        if (appInfo != null) {
            appInfo.setIntentComponent(component, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            appInfo.installTime = MathUtils.getInstallTime(resolveInfo);
            appInfo.systemApp = (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            appInfo.flags = MathUtils.getFlags(resolveInfo);
        }
        return appInfo;
    }

    private AppShortcutInfo createAppInfoFromComponent(PackageManager manager, ComponentName component,
            ResolveInfo info, Context context) {
        AppShortcutInfo appInfo = null;
        if (component != null) {
            appInfo = new AppShortcutInfo();
            appInfo.itemType = 0;
            if (info != null) {
                appInfo.title = iconCache.getLabel(component, info);
            }
            // Falls back to the component's class name when there is no ResolveInfo or the cache
            // gives no label.
            if (appInfo.title == null) {
                appInfo.title = component.getClassName();
            }

            BitmapBackedDrawable icon = null;
            if (info != null) {
                icon = iconCache.getIcon(component, info);
            }
            if (icon != null) {
                appInfo.icon = icon;
            } else {
                Bitmap defaultBitmap = iconCache.getDefaultIcon();
                appInfo.iconLoaded = true;
                appInfo.icon = new BitmapBackedDrawable(defaultBitmap);
            }
        }
        return appInfo;
    }
    
    /**
     * Returns null unless the intent has a component. The title comes from the cursor's title
     * column, then from the IconCache label when a ResolveInfo is given, and finally from the
     * component's class name.
     */
    public AppShortcutInfo createShortcutInfo(Intent data, ResolveInfo info, Context context, Cursor c, int titleIndex) {
        AppShortcutInfo shortcutInfo = new AppShortcutInfo();
        if (data == null || data.getComponent() == null) {
            return null;
        }
        shortcutInfo.itemType = 0;
        if (!loadShortcutTitle(shortcutInfo, data, info, context, c, titleIndex)) {
            return null;
        }
        if (!loadShortcutIcon(shortcutInfo, data, info, context, c)) {
            return null;
        }
        return shortcutInfo;
    }
    
    /**
     * Reads iconType before the loaders run, because loadFavoriteIcon switches on it. Returns null
     * when that loader rejects a custom shortcut.
     */
    public AppShortcutInfo createFavoriteInfo(Cursor c,
            Intent intent, Context context,
            int iconTypeIndex, int iconPackageIndex,
            int iconResourceIndex, int iconIndex,
            int titlePackageIndex, int titleResourceIndex,
            int titleIndex) {
        AppShortcutInfo info = new AppShortcutInfo();
        info.itemType = 1;
        info.iconType = c.getInt(iconTypeIndex);
        if (!loadFavoriteTitle(info, c, intent, context, 
                titlePackageIndex, titleResourceIndex, titleIndex)) {
            return null;
        }
        if (!loadFavoriteIcon(info, c, intent, context, iconPackageIndex, iconResourceIndex, iconIndex)) {
            return null;
        }
        return info;
    }

    private static boolean loadShortcutTitle(AppShortcutInfo shortcutInfo, Intent intent, ResolveInfo info,
            Context context, Cursor c, int titleIndex) {
        shortcutInfo.title = c.getString(titleIndex);
        if (shortcutInfo.title == null && info != null) {
            shortcutInfo.title = IconCache.getInstance(context).getLabel(intent, info);
        }
        if (shortcutInfo.title == null) {
            shortcutInfo.title = intent.getComponent().getClassName();
        }
        
        return true;
    }

    private static boolean loadShortcutIcon(AppShortcutInfo shortcutInfo, Intent intent,
            ResolveInfo info, Context context, Cursor c) {
        BitmapBackedDrawable icon = null;
        if (info != null) {
            // All lookups here need a ResolveInfo. They try the cached icon for the component
            // first, then a bitmap from Storage, which is cached for next time. Without a
            // ResolveInfo the default icon is used.
            icon = IconCache.getInstance(context).getIcon(intent.getComponent());
            if (icon == null) {
                Bitmap bitmap = Storage.getInstance(context).loadBitmap(context, intent.getComponent());
                if (bitmap != null) {
                    icon = new BitmapBackedDrawable(bitmap);
                    IconCache.getInstance(context).putIcon(intent.getComponent(), icon);
                }
            }
        }
        if (icon == null && info != null) {
            icon = IconCache.getInstance(context).getIcon(intent, info);
        }
        if (icon != null) {
            shortcutInfo.icon = icon;
        } else {
            Bitmap defaultBitmap = IconCache.getInstance(context).getDefaultIcon();
            shortcutInfo.iconLoaded = true;
            shortcutInfo.icon = new BitmapBackedDrawable(defaultBitmap);
        }
        
        return true;
    }
    
    private static boolean loadFavoriteTitle(final AppShortcutInfo info, final Cursor c, final Intent intent,
            Context context, int titlePackageIndex, int titleResourceIndex, int titleIndex) {
        PackageManager packageManager = context.getPackageManager();
        info.title = null;
        final String titleResources = c.getString(titleResourceIndex);
        if (!TextUtils.isEmpty(titleResources)) {
            try {
                final String packageName = c.getString(titlePackageIndex);
                Resources resources;
                if (TextUtils.isEmpty(packageName)) {
                    resources = context.getResources();
                } else {
                    resources = packageManager.getResourcesForApplication(packageName);
                }
                if (resources != null) {
                    // With a null type and package, getIdentifier needs the stored name in the
                    // full package:type/entry form. Any failure, such as an unknown package or an
                    // id of 0, is caught, and the title then falls back to the title column.
                    final int id = resources.getIdentifier(titleResources, null, null);
                    info.title = resources.getString(id);
                }
            } catch (Exception ignored) { }
        }
        if (info.title == null) {
            info.title = c.getString(titleIndex);
        }
        return true;
    }
    
    private static boolean loadFavoriteIcon(final AppShortcutInfo info, final Cursor c, final Intent intent,
            Context context, int iconPackageIndex, int iconResourceIndex, int iconIndex) {
        PackageManager packageManager = context.getPackageManager();
        Bitmap b = null;
        
        // iconType 0 resolves a named resource, 1 decodes the icon blob, and any other value uses
        // the default icon.
        switch (info.iconType) {
            case 0:
                final String packageName = c.getString(iconPackageIndex);
                String resourceName = c.getString(iconResourceIndex);
                Intent.ShortcutIconResource shortcutIconResource = new Intent.ShortcutIconResource();
                shortcutIconResource.packageName = packageName;
                shortcutIconResource.resourceName = resourceName;
                // The resource is recorded on info whether or not an icon can be loaded from it.
                info.iconResource = shortcutIconResource;
                final boolean packageNameHost = "com.qihoo360.minilauncher".equals(packageName);
                final boolean customShortcut = packageNameHost
                        && intent != null && "com.qihoo360.minilauncher.custom_shortcut_action".equals(intent.getAction());
                // A custom-shortcut intent whose type fails IntentUtils.isTypeValid makes the
                // whole favorite rejected, and createFavoriteInfo returns null.
                if (customShortcut && !IntentUtils.isTypeValid(intent.getType())) {
                    return false;
                }
                if (packageNameHost) {
                    try {
                        // Keep only the entry name after the last '/'
                        int sepPos = resourceName.lastIndexOf("/");
                        if (sepPos >= 0) {
                            // For example, "pkg:drawable/icon" becomes "icon". A null resource
                            // name throws here, the exception is caught, and b stays null.
                            resourceName = resourceName.substring(sepPos + 1);
                        }
                        boolean stockIcon = false;
                        Drawable drawable = null;
                        // With a non-default theme, the theme's drawable is tried first. If it is
                        // missing, stockIcon is set and the name lookup below is used, and the
                        // bitmap is then built in compatible mode.
                        if (!ThemeBase.isUsingDefaultTheme(context)) {
                            drawable = IconLoader.loadDrawable(context, resourceName, true);
                            if (drawable == null) {
                                stockIcon = true;
                            }
                        }
                        if (drawable == null) {
                            drawable = IconLoader.loadDrawableByName(context, resourceName, true);
                        }
                        if (drawable != null) {
                            boolean compatible = stockIcon || ThemeBase.isBaseVersion(context);
                            b = IconUtils.createIconBitmap(drawable, context, compatible);
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                // Next the package's own resources are tried, with compatible mode except for
                // plain host icons. The stored, untrimmed resource name is used here.
                if (b == null) {
                    try {
                        Resources resources = packageManager.getResourcesForApplication(packageName);
                        if (resources != null) {
                            final int id = resources.getIdentifier(shortcutIconResource.resourceName, null, null);
                            b = IconUtils.createIconBitmap(resources.getDrawable(id), context,
                                    !packageNameHost || customShortcut);
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                // The icon blob is the next fallback, and the default icon is used when both the
                // resources and the blob fail.
                if (b == null) {
                    b = decodeIconBlob(context, c, iconIndex);
                }
                if (b == null) {
                    b = IconCache.getInstance(context).getDefaultIcon();
                    info.iconLoaded = true;
                }
                break;
            case 1:
                // A decoded blob is drawn again through createIconBitmap with compatible mode on.
                // Only a missing blob, or one that cannot be decoded, falls back to the default
                // icon.
                b = decodeIconBlob(context, c, iconIndex);
                if (b == null) {
                    b = IconCache.getInstance(context).getDefaultIcon();
                    info.iconLoaded = true;
                } else {
                    BitmapBackedDrawable tempDrawable = new BitmapBackedDrawable(b);
                    b = IconUtils.createIconBitmap(tempDrawable, context, true);
                }
                break;
            default:
                b = IconCache.getInstance(context).getDefaultIcon();
                info.iconLoaded = true;
                break;
        }
        info.icon = new BitmapBackedDrawable(b);
        
        return true;
    }

    /**
     * Returns null for an SQL NULL column. It also returns null when decodeByteArray returns null
     * or throws anything, including errors such as OutOfMemoryError.
     */
    private static Bitmap decodeIconBlob(Context context, final Cursor c, int iconIndex) {
        Bitmap b = null;
        if (!c.isNull(iconIndex)) {
            byte[] data = c.getBlob(iconIndex);
            try {
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Throwable t) {
                b = null;
            }
        }
        return b;
    }
}
