/*
 * Groups mobile-number errors under one type, forwarding only the resource id.
 */
package app.auth.errors;

public abstract class MobileError extends AuthApiError {
    public MobileError(int messageResId) {
        super(messageResId);
    }
}
