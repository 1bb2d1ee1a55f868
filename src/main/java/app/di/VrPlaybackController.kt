/*
 * Keeps the current VR renderer and the engine's VR setting in step with the active source for as
 * long as the controller lives. Construction does all the wiring at once: it hands the source
 * provider to the orientation controller, subscribes to playlist transitions, pushes the active
 * source's config to the renderer and attaches the listener. Playlist transitions and renderer
 * swaps reapply the config, and dispose undoes each hookup.
 */
package app.di

import app.factories.OrientationController
import app.di.DependencyHolder
import app.playback4.SourceProvider
import app.vr.DefaultVrRenderer
import com.bitmovin.player.api.event.PlayerEvent
import vr.render.VrRenderer
import eventbus.EventEmitter
import player.engine.PlayerEngine

class VrPlaybackController(
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceProvider,
    private val orientationHandler: OrientationController,
    private val vrApi: PlayerEngine,
    private val vrRendererHolder: VrRendererHolder,
) : DependencyHolder {
    private val playerListener = RendererListener(this)
    private var disposed = false

    init {
        orientationHandler.player = sourceProvider
        eventEmitter.subscribe(PlayerEvent.PlaylistTransition::class, this::onPlaylistTransition)
        // Construction needs an active source here, whereas renderer swaps below also accept
        // having none.
        val activeSource = sourceProvider.requireActiveSource()
        val renderer = vrRendererHolder.getRenderer2()
        val config = activeSource.config
        (renderer as DefaultVrRenderer?)?.sourceConfig = config
        vrApi.setVrEnabled(config.k.b)
        // Moves the source config and listener over whenever the renderer is replaced
        vrRendererHolder.vrListener = this::updateVrRenderer
        (vrRendererHolder.getRenderer2() as DefaultVrRenderer?)?.animations?.add(playerListener)
    }

    override fun dispose() {
        // The swap callback is cleared first, so a renderer change during teardown cannot attach
        // the listener again.
        vrRendererHolder.vrListener = null
        (vrRendererHolder.getRenderer2() as DefaultVrRenderer?)?.animations?.remove(playerListener)
        (vrRendererHolder.getRenderer2() as DefaultVrRenderer?)?.sourceConfig = null
        eventEmitter.removeAction(::onPlaylistTransition)
        orientationHandler.player = null
        disposed = true
    }

    /**
     * Each transition sets the new config only on the renderer that is current at that moment.
     */
    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        val config = event.to.config
        (vrRendererHolder.getRenderer2() as DefaultVrRenderer?)?.sourceConfig = config
        vrApi.setVrEnabled(config.k.b)
    }

    /**
     * Either renderer may be null, and with no active source the new renderer is left without a
     * config.
     */
    private fun updateVrRenderer(old: VrRenderer?, new: VrRenderer?) {
        (old as DefaultVrRenderer?)?.sourceConfig = null
        (old as DefaultVrRenderer?)?.animations?.remove(playerListener)
        (new as DefaultVrRenderer?)?.sourceConfig = sourceProvider.findActiveSource()?.config
        (new as DefaultVrRenderer?)?.animations?.add(playerListener)
    }
}
