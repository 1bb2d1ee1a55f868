/*
 * Owns the lifecycle of the player's sources: initialize builds sources from the playlist config
 * and attaches each one, and dispose detaches them all. Attaching registers an error listener,
 * inserts the source into the ordered list, builds a SourceBundle through the playback session
 * component and hands it to the source before posting SourceAdded. Detaching undoes these steps,
 * clears the store state for the id and posts loading-state and SourceRemoved events. initialize
 * may run only once, and attach or detach fail before it.
 */
package app.playback4

import app.di2.Component
import emitter.PlayerEventEmitter
import event.LoadingStateChangedEvent
import player.events.SourceAdded
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent
import player.events.SourceRemoved
import lifecycle.Disposable
import listener.SourceEventListener
import loading.LoadingState
import playlist.PlaylistConfig
import setup.createSources
import app.player.actions.PlaybackStore
import app.player.actions.RemoveSourceIdAction
import app.player.actions.SetLoadingState
import state.SourceState

import com.bitmovin.player.api.PlayerConfig

internal class SourceRegistry(
    private val playerEventEmitter: PlayerEventEmitter,
    private val store: PlaybackStore,
    private val playlistConfig: PlaylistConfig,
    private val playerConfig: PlayerConfig,
) : Disposable {

    /**
     * Keyed by source id; detach removes the entry and disposes its bundle.
     */
    private val sourceBundles = mutableMapOf<String, SourceBundle?>()
    /**
     * Kept by id so that detach removes the same listener instance it registered.
     */
    private val eventListeners = mutableMapOf<String, (SourceErrorEvent) -> Unit>()
    private var playbackSessionComponent: Component? = null
    /**
     * Each change assigns a new list instead of mutating, so holders of an earlier list keep its
     * old contents.
     */
    var sources: List<Source> = emptyList()
        private set

    fun initialize(playbackSessionComponent: Component) {
        if (this.playbackSessionComponent != null) {
            error("Source registry is already initialized")
        }

        this.playbackSessionComponent = playbackSessionComponent

        val newSources = createSources(playlistConfig)

        // Starts at the current size, which is 0 on the first call, so three playlist sources get
        // indexes 0, 1 and 2 in order.
        var insertionIndex = sources.size

        for (source in newSources) {
            attachSource(source, insertionIndex)
            insertionIndex++
        }
    }

    override fun dispose() {
        // The loop walks the list it started with; each detach assigns a new list, so the removal
        // does not disturb the iteration.
        for (source in sources) {
            detachSource(source)
        }
    }

    private fun attachSource(
        source: Source,
        insertionIndex: Int,
    ) {
        val playbackSessionComponent = this.playbackSessionComponent
            ?: error("Source registry is not initialized")

        // Only PlaybackSource is accepted; any other Source fails with ClassCastException.
        source as PlaybackSource

        // A non-null bundle means the source is already attached, possibly to another player.
        if (source.bundle != null) {
            error("The source is already attached to a player")
        }

        val errorEventListener = SourceEventListener(
            source = source,
            sessionManager = this,
        )

        eventListeners[source.id] = errorEventListener

        source.eventEmitter.addListener(
            SourceErrorEvent::class,
            errorEventListener,
        )

        val updatedSources = sources.toMutableList()
        updatedSources.add(insertionIndex, source)
        sources = updatedSources.toList()

        // Resolves the live config and builds the bundle backing this source
        val liveConfig = LiveSourceConfigs.resolveSourceLiveConfig(
            source.config.p,
            playerConfig.i,
        )
        // Inside run, this is the source's emitter, passed on as sourceConfigEmitter.
        val sourceBundleFactory = source.eventEmitter.run {
            playbackSessionComponent
                .createHolder()
                .wireLiveSource(
                    source.id,
                    sourceConfigEmitter = this,
                    liveConfig,
                )
        }

        val sourceBundle = sourceBundleFactory.assembledSession.get()

        // The bundle is assigned after the listener and list insertion, so by the time SourceAdded
        // is posted the source's reads go through its bundle.
        source.bundle = sourceBundle

        sourceBundles[source.id] = sourceBundle

        val sourceAdded = SourceAdded(source, insertionIndex)
        playerEventEmitter.post(sourceAdded)
    }

    private fun detachSource(source: Source) {
        playbackSessionComponent
            ?: error("Source registry is not initialized")

        // A source not in the list is ignored, so detaching the same source twice does nothing the
        // second time.
        if (!sources.contains(source)) return

        source as PlaybackSource

        eventListeners.remove(source.id)?.let {
            source.eventEmitter.removeAction(it)
        }

        sourceBundles.remove(source.id)?.dispose()

        // Captured before the store actions and before the bundle is cleared, because afterwards
        // isActive reads false and loadingState reads Unloaded.
        val wasActive = source.isActive
        val previousLoadingState = source.loadingState
        // The index is taken before removal so that SourceRemoved reports the old position.
        val sourceIndex = sources.indexOf(source)
        val unloadingIntention = LoadingState.Unloaded
        store.dispatch(
            SetLoadingState(
                sourceId = source.id,
                loadingState = unloadingIntention,
            ),
        )
        store.dispatch(RemoveSourceIdAction(source.id))

        store.unbind(SourceState::class, source.id)

        sources -= source

        source.bundle = null

        // Only emit unloading if the source is not already unloaded
        if (previousLoadingState != unloadingIntention) {
            val loadingStateChanged =
                LoadingStateChangedEvent()

            source.eventEmitter.emit(loadingStateChanged)

            // The source's own emitter always gets the event; the player emitter gets it only when
            // this source was the active one.
            if (wasActive) {
                loadingStateChanged
            } else {
                null
            }?.let {
                playerEventEmitter.post(it)
            }
        }

        val sourceRemoved = SourceRemoved(source, sourceIndex)
        playerEventEmitter.post(sourceRemoved)
    }
}
