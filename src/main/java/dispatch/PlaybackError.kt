package dispatch

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers a player scope was made with. Every scope made from it is handed the same
 * object, and runs on [pool] unless it is given another dispatcher.
 */
abstract class PlaybackError(@JvmField val pool: CoroutineDispatcher)
