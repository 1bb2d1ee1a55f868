/*
 * Resolves Source objects held by the registry from source ids kept in the playback store: the
 * data state gives the ordered ids, the stream state the active one.
 */
package app.playback4

import app.player.actions.PlaybackStore

internal class SourceProvider(
    private val store: PlaybackStore,
    private val sourceRegistry: SourceRegistry,
) {

    /**
     * Each stored id must have a registered source, or getSource throws NoSuchElementException.
     */
    val sources: List<Source>
        get() = store.getPlaybackState().dataState.value
            .map { id ->
                getSource(id)
            }

    fun findActiveSource(): Source? {
        return findSource(store.getPlaybackState().streamState.value)
    }

    /**
     * Throws IllegalStateException when no registered source matches the stream state id.
     */
    fun requireActiveSource(): Source {
        return findActiveSource() ?: error("There is no active source")
    }

    fun findSource(id: String): Source? {
        return sourceRegistry.sources.find {
            it.id == id
        }
    }

    fun getSource(id: String): Source {
        return sourceRegistry.sources.first {
            it.id == id
        }
    }
}
