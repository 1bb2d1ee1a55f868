/*
 * Callback with a single onComplete hook that takes no arguments.
 */
package ads.module;

public interface CompletionCallback {
    void onComplete();
}
