package playback

import android.os.Handler
import android.os.Looper
import dispatch.PlaybackError
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * The dispatchers of the player's root scope: its work runs on the main thread, where the
 * player lives.
 */
class PlaybackInvoker : PlaybackError(Handler(Looper.getMainLooper()).asCoroutineDispatcher("player"))
