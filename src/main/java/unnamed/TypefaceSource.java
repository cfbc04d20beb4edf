/*
 * Base for the selectable launcher font, plus the shared code that loads it. A source is saved as
 * current by writing its type and id to preferences. loadCurrent reads them back, rebuilds the
 * matching subclass and falls back to the default when the font is missing. loadTypeface turns a
 * type and path into a Typeface and caches results in a static table. When a load throws, it
 * enters a media-unavailable state that returns null, registers a media-mount receiver and
 * schedules a timer that later unregisters it. The cache, failure flags and receiver are static,
 * so all sources share them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TypefaceSource {
    protected final Context context;
    protected final int type;
    protected final String id;
    protected final String path;

    /**
     * Keyed by path, plus package name for asset fonts, and shared by every source. It is only read
     * or written while holding its
     * own monitor in loadTypeface.
     */
    private static final Hashtable<String, Typeface> typefaceCache =
            new Hashtable<String, Typeface>();

    static BroadcastReceiver mediaReceiver;
    private static IntentFilter mediaFilter;
    /**
     * Set by any failed load; while it is true, loadTypeface returns null.
     */
    static boolean mediaUnavailable = false;
    static String failedPath = null;

    public TypefaceSource(Context context, int type, String id, String path) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.path = path;
    }

    abstract public Typeface getTypeface();

    abstract public String getId();

    /**
     * Stores the type and getId under the keys loadCurrent reads, so getId must produce what the
     * matching parser accepts.
     */
    public void saveAsCurrent() {
        PrefsHelper.putInt(context, "pref_typeface_current_type_", type);
        PrefsHelper.putString(context, "pref_typeface_current_id_", getId());
        IconUtils.setTypeface(context, this);
    }

    /**
     * Type 0 and unknown types use SystemFontEntry.fromName, 1 uses FontFile.fromPath, 2 uses
     * parseAssetSpec and 3 uses parseFileSpec. A source whose exists2 is false is replaced by the
     * result of SystemFontEntry.registerMediaReceiver, the same value getDefault returns.
     */
    public static TypefaceSource loadCurrent(Context context) {
        int type = getCurrentType(context);
        String id = getCurrentId(context);
        TypefaceSource current;
        switch (type) {
            case 0:
                current = SystemFontEntry.fromName(context, id);
                break;
            case 1:
                current = FontFile.fromPath(context, id);
                break;
            case 2:
                current = AssetTypefaceSource.parseAssetSpec(context, id);
                break;
            case 3:
                current = FileTypefaceSource.parseFileSpec(context, id);
                break;
            default:
                current = SystemFontEntry.fromName(context, id);
                break;
        }

        if (!current.exists2()) {
            return SystemFontEntry.registerMediaReceiver(context);
        }
        return current;
    }

    public static SystemFontEntry getDefault(Context context) {
        return SystemFontEntry.registerMediaReceiver(context);
    }

    public static int getCurrentType(Context context) {
        return PrefsHelper.getInt(context, "pref_typeface_current_type_", 0);
    }

    public static String getCurrentId(Context context) {
        return PrefsHelper.getString(context, "pref_typeface_current_id_", "");
    }

    /**
     * Default existence check for file-based sources; AssetTypefaceSource checks its package
     * instead.
     */
    public boolean exists2() {
        return new File(path).exists();
    }

    public static Typeface loadTypeface(Context context, int type, String path,
            String packageName) {
        synchronized(TypefaceSource.typefaceCache) {
            // Asset fonts are keyed by package and path, so the same asset path in two packages
            // stays separate; other types are keyed by path alone.
            String cacheKey = type == 2 ? packageName + "/" + path : path;
            if (!TypefaceSource.typefaceCache.containsKey(cacheKey)) {
                // A path that already failed is not retried while media is unavailable
                if (TypefaceSource.mediaUnavailable
                        && TypefaceSource.failedPath != null
                        && path.equals(TypefaceSource.failedPath)) {
                    return null;
                }

                Typeface typeface = null;
                switch (type) {
                    case 2:
                        try {
                            Context pkgContext =
                                context.createPackageContext(packageName, 3);
                            AssetManager asset = pkgContext.getAssets();
                            typeface = Typeface.createFromAsset(asset,
                                    "fonts/" + path);
                        } catch (Exception e) {
                            // Any load failure, including a missing package, sets the shared flag.
                            TypefaceSource.mediaUnavailable = true;
                        }
                        break;
                    case 1:
                    case 3:
                    default:
                        try {
                            typeface = Typeface.createFromFile(path);
                        } catch (Exception e) {
                            TypefaceSource.mediaUnavailable = true;
                        }
                        break;
                }

                // Only successful loads are cached, so a failed key is tried again on a later call
                // unless it matches failedPath while the flag is set.
                if (typeface != null) {
                    TypefaceSource.typefaceCache.put(cacheKey, typeface);
                }
            }

            // While the flag is set, every call returns null, even for keys already cached, and
            // records this call's path as failedPath.
            if (TypefaceSource.mediaUnavailable) {
                // The receiver is registered only when none is set. The timer waits five minutes
                // on low-memory or slow devices and one minute otherwise, then unregisters the
                // receiver and cancels itself so its thread ends.
                if (TypefaceSource.mediaReceiver == null) {
                    registerMediaReceiver(context);

                    boolean special = DeviceCapabilities.isLowMemory()
                                        || DeviceCapabilities.isSlowDevice();
                    final Timer timer = new Timer();
                    final MediaReceiverResetTask resetTask = new MediaReceiverResetTask(context);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                resetTask.run();
                            } finally {
                                timer.cancel();
                            }
                        }
                    }, special ? (1000 * 60 * 5) : (1000 * 60));
                }

                TypefaceSource.failedPath = path;
                return null;
            }

            return TypefaceSource.typefaceCache.get(cacheKey);
        }
    }

    /**
     * Creates the receiver and its filter lazily. The filter needs the file data scheme because
     * media-mount broadcasts carry a file URI. Registration errors are ignored.
     */
    private static void registerMediaReceiver(Context context) {
        if (TypefaceSource.mediaReceiver == null) {
            TypefaceSource.mediaReceiver = new MediaMountReceiver();
        }

        if (TypefaceSource.mediaFilter == null) {
            TypefaceSource.mediaFilter = new IntentFilter();
            TypefaceSource.mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            TypefaceSource.mediaFilter.addDataScheme("file");
        }

        try {
            context.registerReceiver(TypefaceSource.mediaReceiver,
                    TypefaceSource.mediaFilter);
        } catch (Exception e) { }
    }

    /**
     * Both statics are cleared in finally even if unregistering throws, so the next failure
     * registers a fresh receiver.
     */
    static void unregisterMediaReceiver(Context context) {
        try {
            context.unregisterReceiver(TypefaceSource.mediaReceiver);
        } catch (Exception e) {
        } finally {
            TypefaceSource.mediaFilter = null;
            TypefaceSource.mediaReceiver = null;
        }
    }
}
