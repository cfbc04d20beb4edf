package unnamed;

/**
 * Empty checks for layout attributes; a missing DOM attribute reads as "". The checks are
 * ThemeStringUtils's.
 */
public class StringUtil extends ThemeStringUtils {
}
