/*
 * Groups the services the media source builder reads for DASH, HLS and Smooth: config, live
 * config, time delegate, loader factory and base URL exclusion list.
 */
package app.player.source

import app.dash.DashTimeDelegate
import app.dash.url.BaseUrlExclusionList
import app.player.tracks.ListLoaderFactory
import app.source.PlayerConfigService
import com.bitmovin.player.api.live.SourceLiveConfig
import player.events.PlayerEventEmitter

internal class SourceFactoryDependencies(
    val configService: PlayerConfigService,
    val liveConfig: SourceLiveConfig,
    val bitmovinDashMediaSourceTimeDelegate: DashTimeDelegate,
    val loaderFactory: ListLoaderFactory,
    val baseUrlExclusionList: BaseUrlExclusionList,
    val eventEmitter: PlayerEventEmitter
)
