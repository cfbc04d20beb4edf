package unnamed;

/**
 * Splits file names and paths: the last path segment, its base name and its extension.
 */
public class FileNameUtils {

    /**
     * The part after the last '/', or the whole path when it has none.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name of the path up to its last dot; the whole file name when it has no dot.
     */
    public static String getBaseName(String path) {
        return stripExtension(getFileName(path));
    }

    /**
     * What follows the file name's last dot, without the dot; null when the file name has no dot.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /**
     * The name without its last dot and what follows; unchanged when it has no dot.
     */
    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot <= slash ? name : name.substring(0, dot);
    }
}
