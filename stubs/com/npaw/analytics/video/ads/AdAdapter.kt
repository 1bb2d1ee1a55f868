// Stand-in for com.npaw.analytics.video.ads.AdAdapter (NPAW/Youbora SDK), which Maven does not
// serve: reports the ad player's events.
package com.npaw.analytics.video.ads

import com.npaw.analytics.video.BaseAdapter

open class AdAdapter<T>(player: T?) : BaseAdapter<T>(player) {
    enum class AdPosition { PRE, MID, POST, UNKNOWN }

    open fun getAdProvider(): String? = null

    open fun getPosition(): AdPosition = AdPosition.UNKNOWN

    open fun fireClick(url: String?) = fire("click", mapOf("adUrl" to url.orEmpty()))

    open fun fireQuartile(quartile: Int) = fire("quartile", mapOf("quartile" to quartile.toString()))

    open fun fireSkip() = fire("skip")

    open fun fireAdBreakStop() = fire("adBreakStop")
}
