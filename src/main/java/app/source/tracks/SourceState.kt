/*
 * Bundles a source ID with its store and audio track ID storage.
 */
package app.source.tracks

import player.audio.AudioTrackIdStorage
import store.SourceStore

class SourceState(
    val sourceId: String,
    val store: SourceStore,
    val audioTrackIdStorage: AudioTrackIdStorage,
)
