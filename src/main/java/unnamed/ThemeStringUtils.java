package unnamed;

/**
 * Null-safe checks on the strings read from a theme's XML attributes (isEmpty is NullSafeStringUtils's).
 */
public class ThemeStringUtils extends NullSafeStringUtils {

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when the whole string is a plain decimal number, such as "12", "-3" or "0.5". */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        int i = (s.charAt(0) == '-' || s.charAt(0) == '+') ? 1 : 0;
        boolean digit = false;
        boolean dot = false;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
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
