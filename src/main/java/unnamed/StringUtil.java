package unnamed;

/**
 * Empty checks for layout attributes; a missing DOM attribute reads as "". The checks are
 * StringUtils2's.
 */
public class StringUtil extends StringUtils2 {
}
