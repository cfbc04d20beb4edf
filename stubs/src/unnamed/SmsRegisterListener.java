/*
 * Stand-in for the outside accounts SDK: hears the steps of a registration by SMS code.
 */
package unnamed;

public interface SmsRegisterListener {
    void onSuccess(AccountInfo result);

    void onError(int type, int status, String errorMsg);

    void onCaptchaError(int type, int status, String errorMsg);

    void onTimeout();

    void onCancel();

    void onCaptchaSent(boolean auto);
}
