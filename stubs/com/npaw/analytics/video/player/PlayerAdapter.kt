// Stand-in for com.npaw.analytics.video.player.PlayerAdapter (NPAW/Youbora SDK), which Maven does
// not serve: reports the content player's events.
package com.npaw.analytics.video.player

import com.npaw.analytics.video.BaseAdapter

open class PlayerAdapter<T>(player: T?) : BaseAdapter<T>(player) {
    open fun fireSeekBegin() = fire("seekBegin")

    open fun fireSeekEnd() = fire("seekEnd")

    open fun fireBufferBegin() = fire("bufferBegin")

    open fun fireBufferEnd() = fire("bufferEnd")
}
