/*
 * Groups password errors under one type and only forwards the resource id.
 */
package app.auth.errors;

public abstract class PasswordError extends AuthApiError {
    public PasswordError(int messageResId) {
        super(messageResId);
    }
}
