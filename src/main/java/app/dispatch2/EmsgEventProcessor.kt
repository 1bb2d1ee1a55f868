/*
 * Rebuilds timed EMSG metadata from the current manifest's event streams each time the
 * window-information flow delivers a value, and the manifest taken from the selected tracks'
 * window is a different object. Each event's time is its stream time divided by 1000, plus the
 * period offset, plus the manifest start value for live windows. Groups not in the previous set
 * are emitted on the event bus with the "EMSG" prefix. The segment tracker is then cleared and
 * refilled with one segment per group. The last manifest and the last group set carry over between
 * runs, and dispose empties the set.
 */
package app.dispatch2

import A2.c_2
import Re.J_2
import Ue.h0_2
import coroutine.createNamedContext
import app.emsg.EventMessage
import app.lifecycle.Disposable
import app.live.sync.LiveWindowInformation
import app.metadata.TimedMetadataGroup
import app.playback3.PlaybackUtils
import app.playback3.SegmentTracker
import app.player.actions.SourceStateStore
import app.player6.ExoPlayerWrapper
import app.player6.getWindow
import viewmodel.LayoutHolder as CoroutineScopeHolder
import app.subscription.OperatorFlow
import eventbus.PlayerEventBus
import player.events.MetadataParsedEvent
import prefetch.TaggedFlow

internal class EmsgEventProcessor(
    store: SourceStateStore,
    private val sourceId: String,
    private val eventEmitter: PlayerEventBus,
    private val exoPlayer: ExoPlayerWrapper,
    coroutineScope: CoroutineScopeHolder,
    private val schedule: SegmentTracker
) : Disposable {

    /**
     * Scope that the flow collection runs in; dispose hands it to J_2.j.
     */
    private val scope = coroutineScope.createNamedContext(null)

    /**
     * Last manifest accepted, compared with != so an unchanged window does not trigger a rebuild.
     */
    private var manifest: c_2? = null
    /**
     * Groups from the previous rebuild, used so only groups not seen before are emitted;
     * membership relies on TimedMetadataGroup equality.
     */
    private var emsgEvents: Set<TimedMetadataGroup> = emptySet()

    init {
        // Re-reads the EMSG event streams of the current manifest whenever the window information changes
        h0_2.u(
            OperatorFlow(14, TaggedFlow(store.getState().windowState.windowInformation, 6)) { windowInformation ->

                    val candidate = exoPlayer.getSelectedTracks()
                        .getWindow(sourceId)
                        ?.d as? c_2

                    // A null candidate never replaces a held manifest: null != manifest is true
                    // but still yields null, so the old manifest, event set and schedule stay as
                    // they were.
                    val newManifest = if (candidate != manifest) candidate else null

                    if (newManifest != null) {
                        manifest = newManifest

                        val parsedGroups = buildSet {
                            for (periodIndex in 0 until newManifest.m.size) {
                                val period = newManifest.a(periodIndex)

                                for (eventStream in period.d) {
                                    val times = eventStream.b
                                    val events = eventStream.a

                                    // zip pairs times with events by index and drops any surplus
                                    // from the longer list; for example, time 3000 with period
                                    // offset 2 gives 3 + 2 = 5.
                                    val timeToEventPairs = times.zip(events)
                                        .map { (time, event) ->
                                            val adjustedTime = (time / 1000L) + period.b

                                            // Live windows are shifted by the manifest's start time
                                            val finalTime =
                                                if (windowInformation is LiveWindowInformation)
                                                    // A live window with manifest start 100 turns 5 into
                                                    // 105.
                                                    adjustedTime + newManifest.a
                                                else
                                                    adjustedTime

                                            Pair(finalTime, event)
                                        }

                                    for ((timeUs, raw) in timeToEventPairs) {
                                        // Each group wraps one EventMessage, and
                                        // presentationTimeSeconds is the final time divided by
                                        // 1000.0, so 105 becomes 0.105.
                                        val group = TimedMetadataGroup(
                                            entries = listOf(
                                                EventMessage(
                                                    schemeIdUri = raw.a,
                                                    value = raw.b,
                                                    // this value marks an unset duration
                                                    durationMs =
                                                        if (raw.c == -9223372036854775807L) null else raw.c,
                                                    messageData = raw.e,
                                                    id = raw.d
                                                )
                                            ),
                                            presentationTimeSeconds = timeUs / 1000.0
                                        )

                                        // Every parsed group enters the new set, emitted or not,
                                        // so the next rebuild can recognise it.
                                        add(group)

                                        // Only groups not present after the previous rebuild are
                                        // announced, so the same event re-parsed from a new
                                        // manifest is not emitted twice.
                                        if (group !in emsgEvents) {
                                            eventEmitter.emit(
                                                MetadataParsedEvent(
                                                    timedMetaGroup = group,
                                                    prefix = "EMSG"
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // The set is replaced rather than merged, so a group dropped by one
                        // manifest is emitted again if it reappears later.
                        emsgEvents = parsedGroups

                        // Clearing before the refill keeps segments from the previous manifest out
                        // of the tracker.
                        schedule.clear()

                        // Groups built above hold exactly one EventMessage, so firstEntry is that
                        // message and the casts match.
                        parsedGroups.toList().forEach { metaGroup ->
                            val firstEntry =
                                metaGroup.entries.indices
                                    .map { index ->
                                        metaGroup.entries[index] as EventMessage
                                    }
                                    .firstOrNull()

                            val durationMs = firstEntry?.durationMs

                            // A null duration gives a zero-length segment; otherwise milliseconds
                            // are scaled by 1000, so 2500 becomes 2500000.
                            schedule.insertSegment(
                                metadata = MetadataHolder(
                                    metadata = metaGroup,
                                    prefix = "EMSG"
                                ),
                                startTimeUs = PlaybackUtils.toMicros(metaGroup.presentationTimeSeconds),
                                durationUs =
                                    if (durationMs != null)
                                        durationMs * 1000L
                                    else
                                        0L
                            )
                        }
                    }
                },
            scope
        )
    }

    /**
     * Only the scope and the seen set are reset; the held manifest and tracker segments are left
     * unchanged.
     */
    override fun dispose() {
        J_2.j(scope, null)
        emsgEvents = emptySet()
    }
}
