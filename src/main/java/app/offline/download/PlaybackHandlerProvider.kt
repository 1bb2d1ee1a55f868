/*
 * Supplies one of two objects chosen by index: index 0 starts and returns a new HandlerThread, and
 * any other index builds a message queue on the looper of owner.thread.value, which must already
 * hold a HandlerThread.
 */
package app.offline.download

import android.os.HandlerThread
import app.playback3.HandlerFactory

class PlaybackHandlerProvider(
    private val owner: DownloadHelperHolder,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val thread = HandlerThread("OffThreadDownloadHelper")
                thread.start()
                return thread
            }
            else -> {
                val looper = (owner.thread.value as HandlerThread).looper
                HandlerFactory.createMessageQueue(looper, null)
            }
        }
    }
}
