/*
 * Groups a source id with its event bus, state store and provider, plus an initially empty mutable
 * list of SourceParams.
 */
package app.playback4

import app.player.actions.SourceStateStore
import eventbus.PlayerEventBus

internal class CastSourceHolder(
    val sourceId: String,
    val eventEmitter: PlayerEventBus,
    val store: SourceStateStore,
    val sourceProvider: SourceProvider
) {
    val cast = mutableListOf<SourceParams>()
}
