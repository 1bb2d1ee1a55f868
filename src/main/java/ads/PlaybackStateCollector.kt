/*
 * FlowCollector for AdScheduler whose collectorType picks the reaction to each value. Type 0 takes
 * seek and time-shift transitions and destroys queued ads whose resolved time falls in a range
 * skipped forward. Type 1 sets the queue comparator to a new position and re-sorts the items. Type
 * 2 resets playback state. Any other type reads the player's state and time and recomputes the ad
 * schedule.
 */
package ads

import kotlinx.coroutines.flow.FlowCollector
import playback.NoTransition
import playback.PlaybackTransition
import playback.SeekState
import playback.TimeShiftState
import playbackutil.isPlaybackActive
import scheduling.resolveAdTime

internal class PlaybackStateCollector constructor(
    val owner: AdScheduler,
    val collectorType: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (collectorType) {
            0 -> {
                val transition = value as PlaybackTransition
                val pair = when (transition) {
                    is SeekState -> {
                        // The pair's first value is the transition's from time and its second is
                        // the to time, whatever the variable names say.
                        val newTime = transition.from.time
                        val oldTime = transition.to.time
                        Pair(newTime, oldTime)
                    }
                    is TimeShiftState -> Pair(transition.from, transition.to)
                    NoTransition -> return
                }

                val pairNewTime: Double = pair.first
                val pairOldTime: Double = pair.second
                val adBreakTrackerTimelineHolder = owner.timeline
                val position = owner.positionFlow.value
                // Ads scheduled inside a range that was skipped forward are dropped.
                if (!(pairNewTime >= pairOldTime)) {
                    val queue = adBreakTrackerTimelineHolder.queue
                    val adItems = queue.adItemsState.value

                    // The loop runs over a list snapshot, so the removals below cannot disturb it.
                    val filteredAdBreaks = ArrayList<ScheduledAdItem>()
                    for (adBreak in adItems) {
                        // Items flagged discardAfterPlayback are never removed here, and neither
                        // are items whose time resolves to null.
                        if (!adBreak.adItem.discardAfterPlayback) {
                            val time = resolveAdTime(adBreak.adItem, position)
                            if (time != null && time.toDouble() >= pairNewTime && time.toDouble() < pairOldTime) {
                                filteredAdBreaks.add(adBreak)
                            }
                        }
                    }

                    for (adBreak in filteredAdBreaks) {
                        // Status is changed before removal so that the queue's status listener,
                        // which removeAdItem detaches, still sees DESTROYED.
                        adBreak.status = AdBreakStatus.DESTROYED
                        queue.removeAdItem(adBreak)
                        adBreakTrackerTimelineHolder.onAdBreakDataChanged.removeAdBreak(adBreak)
                    }
                }
            }
            1 -> {
                val position = value as Double?
                val adQueue = owner.config
                // A null position maps to -1.0, the queue's initial comparator value.
                val adPosition = position?.toDouble() ?: -1.0
                adQueue.playhead.seekTime = adPosition

                // Retries until the sorted list replaces the exact list that was read, as in
                // AdItemQueue.
                while (true) {
                    val previousAdItems = adQueue.adItems.value
                    val updatedAdItems = previousAdItems.sortedWith(adQueue.playhead)
                    if (adQueue.adItems
                            .compareAndSet(previousAdItems, updatedAdItems)
                    ) {
                        break
                    }
                }
            }
            2 -> {
                owner.resetPlaybackState()
            }
            else -> {
                val isPlaying = isPlaybackActive(
                    owner.player.playbackState.state.value
                )
                val currentTime = owner.player.playbackState.time.value.toDouble()

                // While playing this is true. Otherwise it is true only if a schedule job exists
                // and has not completed, so no job gives false.
                val adJobActive = if (!isPlaying) {
                    owner.scheduleJob?.let { !it.isCompleted } ?: false
                } else {
                    true
                }

                // The same flag is passed for both arguments.
                owner.updateAdSchedule(currentTime, adJobActive, adJobActive)
            }
        }
    }
}
