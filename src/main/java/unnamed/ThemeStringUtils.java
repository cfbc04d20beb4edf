package unnamed;

/**
 * Null-safe checks on the strings read from a theme's XML attributes (isEmpty is NullSafeStringUtils's).
 */
public class ThemeStringUtils extends NullSafeStringUtils {

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** True when the whole string is a plain decimal number, such as "12", "-3" or "0.5". */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        int i = (text.charAt(0) == '-' || text.charAt(0) == '+') ? 1 : 0;
        boolean digit = false;
        boolean dot = false;
        for (; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c == '.' && !dot) {
                dot = true;
            } else {
                return false;
            }
        }
        return digit;
    }
}
