/*
 * Declares a CoroutineScope that also exposes a PlaybackError through getHandler.
 */
package viewmodel;

import kotlinx.coroutines.CoroutineScope;

import dispatch.PlaybackError;

public interface LayoutHolder extends CoroutineScope {
    PlaybackError getHandler();
}
