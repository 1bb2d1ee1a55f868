/*
 * Receives an IOException together with an onRetry Function0.
 */
package ads.module;

import kotlin.jvm.functions.Function0;

import java.io.IOException;

public interface ErrorCallback {
    void onFailure(IOException ioException, Function0 onRetry);
}
