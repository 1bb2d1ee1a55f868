/*
 * Groups server-side auth errors under one type, forwarding only the resource id.
 */
package app.auth.errors;

public abstract class AuthServerError extends AuthApiError {
    public AuthServerError(int messageResId) {
        super(messageResId);
    }
}
