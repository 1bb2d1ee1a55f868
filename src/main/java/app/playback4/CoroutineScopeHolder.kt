package app.playback4

import scopes.PlayerCoroutineScope

/**
 * Wraps a coroutine scope so it can be passed around as a single value.
 */
internal class CoroutineScopeHolder(val coroutineScope: PlayerCoroutineScope)
