/*
 * Carries an integer failure code with its cause; isRetryable classifies codes 1, 5, 6 and 7 as
 * retryable and every other code, including 0 and negatives, as not.
 */
package unnamed;

public class FailureException extends Exception {
    private final int code;
    private final java.lang.Throwable cause;

    public FailureException(int code, java.lang.Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public java.lang.Throwable getThrowable() {
        return cause;
    }

    public boolean isRetryable() {
        switch (code) {
            case 1:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
