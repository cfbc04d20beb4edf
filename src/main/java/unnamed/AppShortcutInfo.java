package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * An app (itemType 0) or a shortcut (itemType 1) on the desktop, in the dock or in a folder, with
 * its launch statistics.
 */
public class AppShortcutInfo extends ItemInfo implements ShortcutInfoSource, FolderChildItem, DesktopItem {
    public Intent intent;
    public String title;
    public BitmapBackedDrawable icon;
    /** Set when the icon is the default one and should be loaded again later. */
    public boolean iconLoaded;
    /** 0: icon from iconResource, 1: icon stored as a bitmap. */
    public int iconType;
    public Intent.ShortcutIconResource iconResource;
    /** The bitmap a shortcut brought along, written to the icon column. */
    public Bitmap bitmap;
    public long installTime;
    public long lastLaunchTime;
    public int launchCount;
    /** The storage column. */
    public int flags;
    public boolean systemApp;
    /** Position in a picker list. */
    public int rank;
    private boolean selected;

    public AppShortcutInfo() {
        itemType = 1;
    }

    /**
     * An app item for the intent, with the label and icon of the activity it resolves to; the
     * class name and the cache's default icon when it resolves to none.
     */
    public AppShortcutInfo(Context context, Intent intent, IconCache iconCache) {
        itemType = 0;
        this.intent = intent;
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        title = iconCache.getLabel(intent, info);
        if (title == null && intent.getComponent() != null) {
            title = intent.getComponent().getClassName();
        }
        icon = iconCache.getIcon(intent, info);
        if (icon == null) {
            icon = new BitmapBackedDrawable(iconCache.getDefaultIcon());
            iconLoaded = true;
        }
    }

    /** Takes intent, title, icon and app statistics of another item; keeps id and position. */
    public void copyFrom(AppShortcutInfo other) {
        intent = other.intent;
        title = other.title;
        icon = other.icon;
        iconLoaded = other.iconLoaded;
        iconType = other.iconType;
        iconResource = other.iconResource;
        bitmap = other.bitmap;
        itemType = other.itemType;
        installTime = other.installTime;
        systemApp = other.systemApp;
        flags = other.flags;
    }

    /** Makes the intent a launcher intent for the component with the given flags. */
    public void setIntentComponent(ComponentName component, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(launchFlags);
        itemType = 0;
    }

    public void recordLaunch() {
        launchCount++;
        lastLaunchTime = System.currentTimeMillis();
    }

    public ComponentName getComponent2() {
        return intent != null ? intent.getComponent() : null;
    }

    /** The category index (the category column); -1 while unknown. */
    public int getType() {
        return slotIndex;
    }

    /** Whether the category can be looked up by package: an app with a component. */
    public boolean isFolderOrWidget() {
        return !isShortcut() && getComponent2() != null;
    }

    @Override
    public boolean isShortcut() {
        return itemType == 1;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapBackedDrawable icon) {
        this.icon = icon;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    /** The icon, or the cache's default icon when none is set. */
    public Drawable getIcon(IconCache iconCache) {
        if (icon == null) {
            icon = new BitmapBackedDrawable(iconCache.getDefaultIcon());
            iconLoaded = true;
        }
        return icon;
    }

    @Override
    public Drawable loadIcon(IconCache iconCache) {
        return getIcon(iconCache);
    }

    @Override
    public Drawable loadDrawable(IconCache iconCache) {
        return getIcon(iconCache);
    }

    @Override
    public CharSequence getLabel() {
        return title;
    }

    @Override
    public long getInstallTime() {
        return installTime;
    }

    @Override
    public int getLaunchCount() {
        return launchCount;
    }

    @Override
    public boolean isSystemApp() {
        return systemApp;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public ItemPosition getPosition() {
        return this;
    }

    @Override
    public boolean isSameAs(DesktopItem other) {
        return hasSameComponent(other);
    }

    /** True for another item that starts the same component. */
    @Override
    public boolean hasSameComponent(DesktopItem other) {
        if (other == this || other == null || other.getIntent() == null) {
            return false;
        }
        ComponentName mine = getComponent2();
        return mine != null && mine.equals(other.getIntent().getComponent());
    }

    @Override
    public boolean isPressed() {
        return selected;
    }

    @Override
    public void setPressed(boolean pressed) {
        selected = pressed;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Only shortcuts carry a title and icon of their own to edit. */
    @Override
    public boolean isEditable() {
        return isShortcut();
    }

    @Override
    public Intent.ShortcutIconResource getShortcutIconResource() {
        return iconResource;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return iconResource;
    }

    @Override
    public boolean canDropIntoFolder() {
        return true;
    }

    @Override
    public boolean canDropOnDockbar() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean canRemove() {
        return true;
    }

    /** Apps and shortcuts carry no extra payload or icon tag. */
    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public Object getTag() {
        return null;
    }

    /**
     * Adds title, intent and icon columns. A bitmap icon (type 1) goes to the icon column as PNG;
     * a resource icon names its package and resource.
     */
    @Override
    public void writeTo(ContentValues values) {
        super.writeTo(values);
        values.put("title", title);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        values.put("iconType", iconType);
        if (iconType == 1) {
            Bitmap b = bitmap != null ? bitmap : icon != null ? icon.getBitmap() : null;
            if (b != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                values.put("icon", out.toByteArray());
            }
        } else if (iconResource != null) {
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        }
    }

    @Override
    public String toString() {
        return "AppShortcutInfo(title=" + title + " intent=" + intent + " " + super.toString() + ")";
    }
}
