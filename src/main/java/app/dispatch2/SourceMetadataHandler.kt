/*
 * Watches the source's window information and, whenever the manifest found for this source
 * changes, turns its SCTE tags into metadata. Each tag is shifted by the window offset. Tags not
 * seen before are emitted at once as MetadataParsedEvents. The segment schedule is then cleared
 * and refilled with every shifted tag.
 */
package app.dispatch2

import F2.k_2
import F2.u_2
import app.common.Disposable
import app.metadata.scte.MetadataParser
import app.playback3.SegmentTracker
import app.player.actions.SourceStateStore
import app.player6.ExoPlayerWrapper
import app.player6.SourceMediaLookup
import viewmodel.LayoutHolder as CoroutineScopeHolder
import coroutine.createNamedContext
import eventbus.PlayerEventBus
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.events.MetadataParsedEvent

class SourceMetadataHandler(
    store: SourceStateStore,
    val sourceId: String,
    val eventEmitter: PlayerEventBus,
    val exoPlayer: ExoPlayerWrapper,
    coroutineScope: CoroutineScopeHolder,
    val schedule: SegmentTracker,
) : Disposable {

    var cachedPlaylist: k_2? = null
    /**
     * Holds every shifted tag already emitted so a refreshed playlist does not emit it twice.
     * Nothing here clears it.
     */
    val emittedTags = HashSet<u_2>()
    val scope = coroutineScope.createNamedContext(null)

    init {
        store.getSourceState().windowInformation.state
            .filterNotNull()
            .onEach { windowInformation ->
                val table = SourceMediaLookup.findManifest(exoPlayer.getSelectedTracks(), sourceId)?.b
                // Work happens only when the lookup differs from the cached value. A null lookup
                // is cached too, but it leaves the schedule untouched.
                if (cachedPlaylist != table) {
                    cachedPlaylist = table
                    table?.let {
                        val timeOffset =
                            (windowInformation.windowStartTime - windowInformation.sessionStartTime) * 1000
                        val tags = it.scteTags.map { tag -> u_2(tag.a, tag.b + timeOffset, tag.c) }
                        val start = tags.filterNot { tag ->
                            emittedTags.contains(tag)
                        }.onEach { tag ->
                            emittedTags.add(tag)
                        }.map { tag ->
                            MetadataParser.parseMessage(tag)
                        }
                        start.forEach { metadata ->
                            eventEmitter.emit(MetadataParsedEvent(metadata, "SCTE"))
                        }
                        // The schedule is rebuilt from all tags, including ones already emitted.
                        // Each is inserted at its shifted position with 0L as the last argument.
                        schedule.clear()
                        tags.forEach { tag ->
                            val metadata = MetadataHolder(MetadataParser.parseMessage(tag), "SCTE")
                            schedule.insertSegment(metadata, tag.b, 0L)
                        }
                    }
                }
            }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }
}
