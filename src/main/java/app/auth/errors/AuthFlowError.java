/*
 * Groups the auth-flow errors under one type, forwarding only the resource id.
 */
package app.auth.errors;

public abstract class AuthFlowError extends AuthApiError {
    public AuthFlowError(int messageResId) {
        super(messageResId);
    }
}
