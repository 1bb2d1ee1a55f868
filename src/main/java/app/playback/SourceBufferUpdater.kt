/*
 * Computes the buffered video and audio ranges of one source and stores them. update reads the
 * selected tracks, period and buffered position from the player into a PositionSnapshot, then,
 * inside the source's handler context, resolves start and end for each track through the source's
 * translator and divides by 1E6. The two ranges are dispatched to the store, and for multi-period
 * selections two warnings are emitted once per BufferSource.
 */
package app.playback

import A2.c_2
import B7.SourceErrorCode
import E7.WarningEvent
import E9.SetBufferedAudioRange
import E9.SetBufferedVideoRange
import kotlinx.coroutines.withContext
import app.util3.K_2
import q2.w_2
import app.player6.PeriodLookup

internal object SourceBufferUpdater {
    suspend fun update(source: BufferSource) {
        // Read once up front; every end calculation below compares it with this source's id.
        val activeSourceId = source.store.store.playbackState.activeSource.flow.value
        val selectedTracks = source.exoplayer.getSelectedTracks()

        val periodPosition = PeriodLookup.findPeriod(selectedTracks, source.sourceId)
        val period = periodPosition?.let {
            selectedTracks.getPeriod(it.o, K_2(), false)
        }
        // -9223372036854775807 marks an unset time
        val positionUsSelected = periodPosition?.f?.takeIf { it != -9223372036854775807L } ?: 0L
        val bufferedPositionMs = source.exoplayer.runOnAppThread {
            source.exoplayer.getBufferedPosition()
        }
        // Zero when no period was found.
        val durationMs = period?.let { w_2.c0(it.e) } ?: 0L

        // When no period is found both sides are null, so the comparison is false and the
        // selection counts as single-period.
        val multiPeriodSelected =
            periodPosition?.o != periodPosition?.p

        // False when no period is found, since the type check fails on null.
        val adActiveWindow = periodPosition?.d is c_2 && periodPosition.a()

        val snapshot = PositionSnapshot(
            bufferedPositionMs,
            positionUsSelected,
            durationMs,
            multiPeriodSelected,
            adActiveWindow
        )

        val bufferStart = withContext(source.handler) {
            val sourceTranslator = source.sourceBufferPositionTranslator

            val multiPeriod = snapshot.multiPeriod
            val sourceId = sourceTranslator.sourceId
            val startTimeSec = snapshot.windowStartSec
            val offsetSec = snapshot.windowOffsetSec

            // In a multi-period selection no start is computed, so both range starts are null
            // there.
            val videoBufferStart = if (!multiPeriod) {
                sourceTranslator.loaderFactory.loader?.let {
                    sourceTranslator.resolveTime(it.timeAt(2))
                }
            } else {
                null
            }?.let {
                // For example, a resolved 5000000 with usePeriodOffset false becomes 5.0.
                SourceBufferPositionTranslator.adjustForPeriod(it, snapshot) / 1E6
            }

            val videoLoader = sourceTranslator.loaderFactory.loader
            // The end comes from the window start for multi-period or when there is no loader, and
            // otherwise from the loader's position for index 2 plus offsets.
            val videoBufferEnd = if (multiPeriod) {
                val windowStartTime =
                    if (activeSourceId == sourceId) (offsetSec + startTimeSec) * 1000 else -9223372036854775807L
                sourceTranslator.resolveTime(windowStartTime)
            } else if (videoLoader == null) {
                sourceTranslator.resolveTime(
                    if (activeSourceId == sourceId) startTimeSec * 1000 else -9223372036854775807L
                )
            } else {
                videoLoader.let {
                    sourceTranslator.resolveTime(it.positionAt(2))
                }?.let {
                    SourceBufferPositionTranslator.adjustForPeriod(it, snapshot)
                }
            }?.let { it / 1E6 }

            val videoRange = BufferTimeRange(
                start = videoBufferStart,
                end = videoBufferEnd,
            )

            // Same steps as the video start, reading index 1 instead of 2.
            val audioBufferStart = if (!multiPeriod) {
                sourceTranslator.loaderFactory.loader?.let {
                    sourceTranslator.resolveTime(it.timeAt(1))
                }
            } else {
                null
            }?.let {
                SourceBufferPositionTranslator.adjustForPeriod(it, snapshot) / 1E6
            }

            val audioLoader = sourceTranslator.loaderFactory.loader
            // Same three-way choice as the video end, reading index 1 from the loader.
            val audioBufferEnd = if (multiPeriod) {
                val windowStartTime =
                    if (activeSourceId == sourceId) (offsetSec + startTimeSec) * 1000 else -9223372036854775807L
                sourceTranslator.resolveTime(windowStartTime)
            } else if (audioLoader == null) {
                sourceTranslator.resolveTime(
                    if (activeSourceId == sourceId) startTimeSec * 1000 else -9223372036854775807L
                )
            } else {
                audioLoader.let {
                    sourceTranslator.resolveTime(it.positionAt(1))
                }?.let {
                    SourceBufferPositionTranslator.adjustForPeriod(it, snapshot)
                }
            }?.let { it / 1E6 }

            val audioRange = BufferTimeRange(
                start = audioBufferStart,
                end = audioBufferEnd,
            )
            BufferRanges(videoRange, audioRange)
        }

        // The video range is dispatched before the audio one, each tagged with this source's id.
        source.store.store.dispatch(
            SetBufferedVideoRange(
                source.sourceId,
                bufferStart.video
            )
        )

        source.store.store.dispatch(
            SetBufferedAudioRange(
                source.sourceId,
                bufferStart.audio
            )
        )

        // warningShown is set before emitting, so each BufferSource emits this pair of warnings at
        // most once.
        if (snapshot.multiPeriod && !source.warningShown) {
            source.warningShown = true

            source.sourceEventEmitter.emit(
                WarningEvent(
                    SourceErrorCode.General,
                    "Separate Audio & Video forward buffer levels currently aren't supported for multi-period streams. Falling back to joint Audio & Video buffer level.",
                )
            )
            source.sourceEventEmitter.emit(
                WarningEvent(
                    SourceErrorCode.General,
                    "Reading backward buffer levels is currently not supported for multi-period streams.",
                )
            )
        }
    }
}
