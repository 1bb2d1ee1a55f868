/*
 * Bundles the deficiency publisher and player wrapper used when building external subtitle
 * sources.
 */
package app.player.source

import app.player6.ExoPlayerWrapper
import deficiencies.DeficiencyEventPublisher

internal class SubtitleFactoryDependencies(
    val deficiencyService: DeficiencyEventPublisher,
    val exoPlayer: ExoPlayerWrapper,
    val subtitleMediaSourceFactoryProvider: SubtitleMediaSourceFactoryProvider
)
