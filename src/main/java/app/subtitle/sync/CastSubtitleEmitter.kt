/*
 * Collects values for a SubtitleTrackController, with the branch fixed by the kind given at
 * construction. Kind 0 handles connection states: each of the first two states cancels one job and
 * launches into the other job field, and the remaining states change nothing. Kind 1 and every
 * other kind treat values as nullable tracks, report the change from currentTrack through
 * emitTrackChange and then store the new track. Only kind 1 filters tracks by j, clears
 * trackSelector and keeps lastTrack.
 */
package app.subtitle.sync

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import volume.ConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// kind 0 reacts to connection state changes, 1 and the rest to subtitle track changes.
class CastSubtitleEmitter(val owner: SubtitleTrackController, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                with(owner) {
                    val state = value as ConnectionState
                    // Shifting the ordinal by one makes the first constant match 1; ordinal 1
                    // gives 2, and ordinal 2 or 3 falls into the empty branch.
                    when (state.ordinal + 1) {
                        1 -> {
                            trackJob?.cancel(null)
                            selectionJob = owner.scope.launch { owner.collectTracks() }
                        }
                        2 -> {
                            selectionJob?.cancel(null)
                            trackJob = owner.scope.launch { owner.collectSelections() }
                        }
                        // The third and fourth states leave both jobs as they are.
                        3, 4 -> {
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return
            }
            1 -> {
                with(owner) {
                    val track = value as SubtitleTrack?
                    if (track != lastTrack) {
                        trackSelector.clear()
                    }
                    // Tracks whose j is true reach emitTrackChange as null, on both the old and
                    // the new side.
                    emitTrackChange(currentTrack?.takeIf { !it.j }, track?.takeIf { !it.j })
                    currentTrack = track
                    lastTrack = track
                }
                return
            }
            else -> {
                with(owner) {
                    val track = value as SubtitleTrack?
                    emitTrackChange(currentTrack, track)
                    currentTrack = track
                }
            }
        }
    }
}
