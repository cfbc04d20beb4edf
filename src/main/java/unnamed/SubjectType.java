package unnamed;

/**
 * The kind of a store subject: an ordinary album, or a limited-time free offer, whose cell shows a
 * fixed title instead of the subject's own.
 */
public enum SubjectType {
    NORMAL,
    LIMITFREE
}
