/*
 * Runs as the prepared or track-selection action of a DeferredMediaPeriod and reads its state from
 * the MediaSourceListener held by the shared box. Kind 0 matches the prepared period to a period
 * of the player's latest timeline, runs track selection for it and launches
 * TrackInfoUpdateCoroutine. When no match is found, it emits a warning instead. Other kinds launch
 * FadeInCoroutine with the chosen selections. Once the listener is released, kind 0 does nothing.
 */
package app.player.tracks

import android.util.Pair
import app.common.TrackGroup
import player.events.WarningEvent
import app.source.PackageFeature
import app.source.SourceGroupKey
import app.source.TrackGroupArray
import app.sync.SynchronizedBox
import app.timeline.MediaTimelineUtils
import app.trackselection.TrackSelection
import app.warning.SourceErrorCode
import kotlinx.coroutines.launch

/**
 * Callback of a [DeferredMediaPeriod] for [periodUid]: kind 0 reports the prepared period's
 * track groups, any other kind reports its track selections.
 */
class TimelineAction(private val owner: SynchronizedBox, private val periodUid: Any, private val kind: Int) : (Any) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any) {
        when (this.kind) {
            0 -> {
                // For kind 0 the argument is the prepared media period, not a track group array.
                val trackGroupArray = obj as PackageFeature
                val mediaSourceListener = owner.mediaSourceListener as MediaSourceListener
                val initialPeriodUid = periodUid
                if (!mediaSourceListener.isReleased) {
                    var trackGroups = trackGroupArray.getTrackGroups()
                    val extraFormats = mediaSourceListener.extraFormats
                    // Extra formats are appended as one extra group; for example, 3 groups plus
                    // formats f1 and f2 give 4 groups, the last holding f1 and f2.
                    if (!extraFormats.isEmpty()) {
                        val groups = ArrayList<TrackGroup>(trackGroups.length)
                        for (i in 0 until trackGroups.length) {
                            groups.add(trackGroups.get(i))
                        }
                        trackGroups = TrackGroupArray(*(groups + TrackGroup(*extraFormats.toTypedArray())).toTypedArray())
                    }
                    val milestone = mediaSourceListener.timeline
                    // The window is looked up by the listener's source id in the latest timeline
                    // stored by TimelineListener; without a timeline, no match can be made.
                    val timelineDataI = if (milestone != null) MediaTimelineUtils.findWindow(milestone, mediaSourceListener.sourceId) else null
                    var combinedPeriodId: CombinedPeriodId? = null
                    if (milestone != null && timelineDataI != null) {
                        // When the window spans several periods, the chosen one is the period
                        // whose uid is a Pair with periodUid as its second element. If none
                        // matches, the warning below is emitted.
                        if (timelineDataI.firstPeriodIndex != timelineDataI.lastPeriodIndex) {
                            for (index in timelineDataI.firstPeriodIndex..timelineDataI.lastPeriodIndex) {
                                val objL = milestone.getUidOfPeriod(index)
                                if (objL is Pair<*, *> && objL.second == initialPeriodUid) {
                                    combinedPeriodId = CombinedPeriodId(ObjectUidMatcher(initialPeriodUid), PairUidMatcher(objL))
                                    break
                                }
                            }
                        } else {
                            // A single-period window is matched without checking its uid.
                            val objL2 = milestone.getUidOfPeriod(timelineDataI.firstPeriodIndex)
                            combinedPeriodId = CombinedPeriodId(ObjectUidMatcher(initialPeriodUid), PairUidMatcher(objL2))
                        }
                    }
                    if (milestone != null && combinedPeriodId != null) {
                        val periodId = SourceGroupKey(combinedPeriodId.playlist.id)
                        // The period id is built from the playlist matcher's id, and selection
                        // runs against the stored renderer capabilities and timeline.
                        val trackGroupUpdateResult = mediaSourceListener.trackSelector.selectTracks(mediaSourceListener.rendererCapabilities, trackGroups, periodId, milestone, true)
                        mediaSourceListener.scope.launch(block = TrackInfoUpdateCoroutine(mediaSourceListener, combinedPeriodId, trackGroupUpdateResult, null))
                    } else {
                        mediaSourceListener.eventEmitter.emit(WarningEvent(SourceErrorCode.General, "Timing information for the source is missing. Track information might be incomplete or missing."))
                    }
                }
            }
            else -> {
                val trackSelectionArr = obj as Array<TrackSelection?>
                val mediaSourceListener = owner.mediaSourceListener as MediaSourceListener
                // The selections and this action's period uid go to the coroutine; the listener's
                // released flag is not checked on this path.
                mediaSourceListener.scope.launch(block = FadeInCoroutine(mediaSourceListener, trackSelectionArr, periodUid, null))
            }
        }
    }
}
