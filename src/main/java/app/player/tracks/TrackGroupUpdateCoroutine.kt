/*
 * Passes new track groups to the track mapper. On the first call only, it marks the owner started
 * and dispatches the track's playlist as the active period.
 */
package app.player.tracks

import app.player.actions.SetActivePeriodIdAction

class TrackGroupUpdateCoroutine(
    private val owner: MediaSourceListener,
    private val track: CombinedPeriodId,
    private val trackGroups: S2.w_2,
) {
    suspend fun run() {
        val tracks = trackGroups.d
        owner.trackMapper.onTracksAvailable(track, tracks)

        if (!owner.started) {
            owner.started = true
            val periodId = track.playlist
            val sourceId = owner.sourceId
            owner.sourceStateStore.dispatcher.dispatch(SetActivePeriodIdAction(sourceId, periodId))
        }
    }
}
