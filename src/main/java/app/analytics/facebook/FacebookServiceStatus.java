/*
 * Three outcomes: operation succeeded, service not available, or service error.
 */
package app.analytics.facebook;

public enum FacebookServiceStatus {
    OPERATION_SUCCESS,
    SERVICE_NOT_AVAILABLE,
    SERVICE_ERROR
}
