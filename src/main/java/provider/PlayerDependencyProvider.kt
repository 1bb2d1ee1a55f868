/*
 * get builds one object chosen by kind from the values of provider and input, casting them to the
 * types that kind expects. Kind 0 derives playlist state from the playlist sources' ids, kind 1
 * returns the shared CastContext for the held context, and any other kind attaches the provided
 * emitter to the held event bus.
 */
package provider

import android.content.Context
import app.dependency.DependencyCreator
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import app.playback4.PlaybackSource
import app.player.actions.PlaylistStateHolder
import app.player.actions.StateFlowHolder
import player.playlist.PlaylistConfig
import app.report.ErrorReporter
import com.google.android.gms.cast.framework.CastContext
import inject.ContextHolder
import inject.Provider2

/**
 * Provides player dependencies by kind: the playlist state built from the player and
 * playlist configuration, the shared [CastContext], and the source event emitter
 * wired to the player event emitter.
 */
class PlayerDependencyProvider private constructor() : Provider2 {
    /**
     * The primary constructor is private and both public constructors assign all three fields, so
     * get never reads them uninitialised.
     */
    private lateinit var provider: Provider2
    private lateinit var input: ContextHolder
    private var kind: Int = 0
    constructor(provider: Provider2, input: ContextHolder, kind: Int) : this() {
        this.kind = kind
        this.provider = provider
        this.input = input
    }

    /**
     * This constructor fixes kind at 2, which get handles in its else branch.
     */
    constructor(input: ContextHolder, provider: Provider2) : this() {
        this.kind = 2
        this.input = input
        this.provider = provider
    }

    override fun get(): Any? = when (kind) {
        0 -> {
            val config = provider.get() as com.bitmovin.player.api.PlayerConfig
            val playlistConfig = input.value as PlaylistConfig
            val playbackSources = ErrorReporter.playlistSources(playlistConfig)
            // Each playlist source must be a PlaybackSource or the cast throws; ids keep the
            // sources' order.
            val sourceIds = playbackSources.map { (it as PlaybackSource).id }
            PlaylistStateHolder(
                StateFlowHolder(sourceIds),
                StateFlowHolder(id.n_2.O0(sourceIds)),
                StateFlowHolder(config.g.d)
            )
        }
        1 -> {
            val dependency = provider.get() as DependencyCreator
            val context = input.value as Context
            CastContext.getSharedInstance(context)
        }
        else -> {
            // Each call reassigns the bus's emitter and returns the same bus, so a later call
            // replaces the emitter set earlier.
            val bus = input.value as PlayerEventBus
            val emitter = provider.get() as EventEmitter
            bus.playerEventEmitter = emitter
            bus
        }
    }
}
