// Stand-in for the video builder of com.npaw.NpawPlugin (NPAW/Youbora SDK), which Maven does not
// serve.
package com.npaw.analytics.video

import com.npaw.NpawPlugin
import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter

class VideoBuilder(private val plugin: NpawPlugin) {
    private var playerAdapter: PlayerAdapter<*>? = null
    private var adAdapter: AdAdapter<*>? = null
    private var options: VideoOptions = VideoOptions()

    fun setPlayerAdapter(adapter: PlayerAdapter<*>): VideoBuilder = apply { playerAdapter = adapter }

    fun setAdAdapter(adapter: AdAdapter<*>): VideoBuilder = apply { adAdapter = adapter }

    fun setOptions(options: VideoOptions): VideoBuilder = apply { this.options = options }

    fun build(): VideoAdapter = VideoAdapter(plugin, options).also {
        it.setPlayerAdapter(playerAdapter)
        it.setAdAdapter(adAdapter)
    }
}
