/*
 * Base for font sources that carry a package name; file sources store their file name stem there.
 */
package unnamed;

import android.content.Context;

abstract public class PackageTypefaceSource extends TypefaceSource {
    protected final String packageName;

    public PackageTypefaceSource(Context context, int type, String packageName,
            String id, String path) {
        super(context, type, id, path);
        this.packageName = packageName;
    }
}
