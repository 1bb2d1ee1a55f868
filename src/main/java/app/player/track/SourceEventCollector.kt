/*
 * Reacts to values from a SourceHandle's flows, with behaviour chosen by kind. Kind 0 reads
 * connection states: CONNECTED starts a track-state collection job on the handle's scope, and
 * DISCONNECTED cancels it. Any other kind reads audio qualities and may dispatch an
 * UpdateSelectedAudioAction for the quality entry that matches the current episode group.
 */
package app.player.track

import app.player.actions.UpdateSelectedAudioAction
import app.player.quality.AudioQuality
import volume.ConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects connection-state events (kind 0) or audio-quality events
 * (any other kind) for a [SourceHandle].
 */
internal class SourceEventCollector(
    private val source: SourceHandle,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // This is a non-null cast, so a null or non-ConnectionState value throws here.
                val state = value as ConnectionState
                when (state) {
                    ConnectionState.CONNECTED -> {
                        // Each CONNECTED launch cancels any earlier tracker before overwriting
                        // job, so only one tracker runs at a time.
                        source.job?.cancel()
                        source.job = source.scope.launch {
                            source.collectTrackState()
                        }
                    }
                    ConnectionState.DISCONNECTED -> {
                        // The job reference is left set after cancelling, and the next CONNECTED
                        // cancels it again before replacing it.
                        source.job?.cancel()
                    }
                    ConnectionState.CONNECTING -> { /* ignore */ }
                    ConnectionState.ERROR -> { /* ignore */ }
                }
            }

            else -> {
                val audioOption = value as AudioQuality?
                val sourceContext = source.store
                val qualityManager = sourceContext.sourceState.qualities
                val activeQualities = qualityManager.flow.value
                // The first quality key whose matches() accepts the current episode group is used.
                // If no key matches, nothing is dispatched.
                val episodeId = activeQualities.keys.firstOrNull { currentPeriodId ->
                    currentPeriodId.matches(sourceContext.sourceState.episodeGroup.flow.value)
                } ?: return

                val currentPeriodQuality = activeQualities[episodeId] ?: return
                val isAutoSelectedAudioOption = audioOption == QualityConfig.AUTO_TRACK
                val currentQualityOption = currentPeriodQuality.quality

                // && binds before ||, so this is AUTO, or (same as current and current was
                // auto-selected). For example, a manual pick of a different quality returns.
                val shouldUpdate = isAutoSelectedAudioOption || audioOption == currentQualityOption &&
                    currentPeriodQuality.isQualityAutoSelected
                if (!shouldUpdate) return

                // The stored track and quality are sent, not audioOption, and isAuto is true only
                // for AUTO_TRACK.
                sourceContext.store.dispatch(
                    UpdateSelectedAudioAction(
                        sourceId = source.sourceId,
                        episodeId = episodeId,
                        trackId = currentPeriodQuality.track,
                        quality = currentPeriodQuality.quality,
                        isAuto = isAutoSelectedAudioOption
                    )
                )
            }
        }
    }
}
