/*
 * Groups the e-mail errors under one type, forwarding only the resource id.
 */
package app.auth.errors;

public abstract class EmailError extends AuthApiError {
    public EmailError(int messageResId) {
        super(messageResId);
    }
}
