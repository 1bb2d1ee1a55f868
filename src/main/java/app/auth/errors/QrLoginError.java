package app.auth.errors;

/**
 * QR login failure carrying a string code besides the message resource.
 */
public abstract class QrLoginError extends AuthApiError {
    public final String code;

    public QrLoginError(int i, String str) {
        super(i);
        // Code is kept separate from the message; subclasses' equals never compare it.
        this.code = str;
    }
}
