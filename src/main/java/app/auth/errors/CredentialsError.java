/*
 * Groups credential errors under one type and only forwards the resource id.
 */
package app.auth.errors;

public abstract class CredentialsError extends AuthApiError {
    public CredentialsError(int messageResId) {
        super(messageResId);
    }
}
