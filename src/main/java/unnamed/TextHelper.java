package unnamed;

import java.util.Comparator;

/**
 * Title ordering for the desktop's sorts, and the 4-byte package keys of the category data file.
 */
public class TextHelper {

    /** Orders titles by the default locale's rules (MathUtils.collator); null sorts first. */
    public static final Comparator<String> TITLE_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String left, String right) {
            if (left == null || right == null) {
                return left == null ? (right == null ? 0 : -1) : 1;
            }
            return MathUtils.collator.compare(left, right);
        }
    };

    /**
     * The 4-byte key of a package name: its String hash, most significant byte first.
     */
    public static byte[] hash(String key) {
        int h = key.hashCode();
        return new byte[]{(byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h};
    }

    /**
     * The key as hex text, in the digit table HexDigest holds (the other one is hidden and left
     * unread); CategoryDataLoader writes the data file's keys the same way, so lookups match.
     */
    public static String toHex(byte[] key) {
        return new String(HexDigest.toHexChars(key, false));
    }
}
