package unnamed;

/**
 * Empty checks for layout attributes; a missing DOM attribute reads as "".
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return StringUtils2.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils2.isNotEmpty(s);
    }
}
