// Stand-in for com.npaw.bitmovin.BitmovinAdAdapter (NPAW's ad adapter for the player SDK), which Maven
// does not serve (the tree's copy is written over the SDK's internal classes): reports the ad events
// the player stand-in has: clicks and the end of an ad.
package com.npaw.bitmovin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.npaw.analytics.video.ads.AdAdapter

open class BitmovinAdAdapter(player: Player) : AdAdapter<Player>(player) {
    private val onClicked: (PlayerEvent.AdClicked) -> Unit = { fireClick(it.clickThroughUrl) }
    private val onFinished: (PlayerEvent.AdFinished) -> Unit = { fireStop() }

    init {
        registerListeners()
    }

    override fun registerListeners() {
        super.registerListeners()
        player?.on(PlayerEvent.AdClicked::class, onClicked)
        player?.on(PlayerEvent.AdFinished::class, onFinished)
    }

    override fun unregisterListeners() {
        player?.off(PlayerEvent.AdClicked::class, onClicked)
        player?.off(PlayerEvent.AdFinished::class, onFinished)
        super.unregisterListeners()
    }
}
