/*
 * Base for QR-login errors, adding a string code beside the resource id.
 */
package app.auth.errors;

public abstract class QrLoginError extends AuthApiError {
    public final String code;

    public QrLoginError(int messageResId, String code) {
        super(messageResId);
        this.code = code;
    }
}
