/*
 * Font source for a font file, using the file name without its extension as both id and package
 * name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FileTypefaceSource extends PackageTypefaceSource {
    public FileTypefaceSource(Context context, int type, String id, String path) {
        super(context, type, id, id, path);
    }

    @Override
    public Typeface getTypeface() {
        return TypefaceSource.loadTypeface(context, 3, path, packageName);
    }

    @Override
    public String getId() {
        // The path is what saveAsCurrent stores, so parseFileSpec can rebuild the source from it.
        return path;
    }

    /**
     * /x/Foo.ttf gives id Foo; the path needs a dot after its last slash, or substring throws.
     */
    static FileTypefaceSource parseFileSpec(Context context, String path) {
        int lastSlash = path.lastIndexOf("/");
        int lastDot = path.lastIndexOf(".");
        String id = path.substring(lastSlash + 1, lastDot);
        return new FileTypefaceSource(context, 3, id, path);
    }
}
