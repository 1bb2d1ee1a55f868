package ads.module;

import functions.Action;

import java.io.IOException;

/**
 * onRetry lets the receiver repeat the failed operation after an IOException.
 */
public interface ErrorCallback {
    void onFailure(IOException ioException, Action onRetry);
}
