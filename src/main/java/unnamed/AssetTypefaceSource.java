/*
 * Font source for a font shipped in another installed package's assets, located by package, asset
 * path and id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class AssetTypefaceSource extends PackageTypefaceSource {
    public AssetTypefaceSource(Context context, int type, String packageName,
            String id, String path) {
        super(context, type, packageName, id, path);
    }

    @Override
    public Typeface getTypeface() {
        // Type 2 makes loadTypeface read fonts/ plus the path from the package's assets.
        return TypefaceSource.loadTypeface(context, 2, path, packageName);
    }

    @Override
    public String getId() {
        StringBuilder builder = new StringBuilder();
        builder.append(packageName).append("/");
        builder.append(path).append("/").append(id);
        return builder.toString();
    }

    /**
     * The first slash ends the package and the last slash begins the id, so the path may hold
     * slashes: pkg/a/b.ttf/x gives path a/b.ttf and id x. At least two slashes are needed, or
     * substring throws.
     */
    static AssetTypefaceSource parseAssetSpec(Context context, String spec) {
        int firstSlash = spec.indexOf('/');
        int lastSlash = spec.lastIndexOf('/');

        String packageName = spec.substring(0, firstSlash);
        String id = spec.substring(lastSlash + 1, spec.length());
        String path = spec.substring(firstSlash + 1, lastSlash);

        return new AssetTypefaceSource(context, 2, packageName, id, path);
    }

    /**
     * Exists while its package is installed.
     */
    @Override
    public boolean exists2() {
        return PackageUtils.isAppInstalled(context, packageName);
    }
}
