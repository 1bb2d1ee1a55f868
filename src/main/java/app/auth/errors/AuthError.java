/*
 * Groups auth errors under one type and only passes the resource id upward.
 */
package app.auth.errors;

public abstract class AuthError extends AuthApiError {
    public AuthError(int messageResId) {
        super(messageResId);
    }
}
