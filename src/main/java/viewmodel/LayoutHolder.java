package viewmodel;

import Re.CoroutineScope;

import playback.PlaybackError;

/**
 * A coroutine scope that also exposes its current layout value.
 */
public interface LayoutHolder extends CoroutineScope {
    PlaybackError getLayout();
}
