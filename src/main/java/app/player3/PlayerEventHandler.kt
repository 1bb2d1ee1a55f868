/*
 * Turns player callbacks into UI state updates and analytics events, and caseId chooses the
 * branch. Cases 0 and 1 show and clear subtitle cue text. The other cases name an EventBuilder and
 * fill it with the player's media metadata. Each instance is a one-argument function, so each
 * caller must pass the type that its case casts to, or the cast throws.
 */
package app.player3

import app.analytics4.EventBuilder
import app.player4.PlayerViewModel
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.flow.update
import app.media2.toContentType

// caseId selects which player callback this instance handles
class PlayerEventHandler(val player: BaseBitmovinPlayer, val caseId: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (caseId) {
            0 -> {
                val event = obj as PlayerEvent.CueEnter
                // Cue text is shown only while a subtitle track is selected. A negative index
                // means none is selected.
                if (player.uiState.value.selectedSubtitleTrackIndex >= 0) {
                    var cueText: CharSequence? = event.cue.styledText
                    // Blank cue text counts as no text, so a cue with only whitespace clears the
                    // subtitle line.
                    if (cueText != null && cueText.isBlank()) {
                        cueText = null
                    }
                    val text = cueText?.toString()
                    val uiState = (player as PlayerViewModel).uiState
                    // Updating only on a change avoids emitting an identical state for repeated
                    // cues.
                    if (uiState.value.subtitleText != text) {
                        uiState.update { it.copy(subtitleText = text) }
                    }
                }
            }
            1 -> {
                obj as PlayerEvent.CueExit
                val viewModel = player as PlayerViewModel
                // The cue itself is unused. Any exit clears the shown text if some is set.
                if (viewModel.uiState.value.subtitleText != null) {
                    viewModel.uiState.update { it.copy(subtitleText = null) }
                }
            }
            2 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.pause"
                // The safe call skips copying metadata when the event has no property map. The
                // same pattern repeats in every analytics branch below.
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            // Builds the fuller play/pause event and takes the title from the UI state's showTitle
            // rather than from the asset.
            3 -> {
                val adobeAnalyticsDefaultEvent = obj as EventBuilder
                adobeAnalyticsDefaultEvent.name = "play_pause"
                adobeAnalyticsDefaultEvent.properties?.putAll(player.mediaMetadata)
                adobeAnalyticsDefaultEvent.putProperty("content_title", player.uiState.value.showTitle)
                // A missing media, asset or field falls back to an empty string, so each key is
                // put whatever the state.
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_type",
                    player.uiState.value.media?.asset?.let { it.toContentType().name } ?: ""
                )
                // Genre names are joined with joinToString's default separator, so genres Drama
                // and Comedy give "Drama, Comedy".
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_category",
                    player.uiState.value.media?.asset?.genres
                        ?.joinToString(transform = GenreNameSelector.nameSelector) ?: ""
                )
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_provider",
                    player.uiState.value.media?.asset?.provider ?: ""
                )
            }
            4 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.resume"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            5 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.complete"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            6 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.play"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            7 -> {
                val adobeAnalyticsDefaultEvent = obj as EventBuilder
                // The start event takes its title from the asset's displayTitle and also reports
                // the content tier.
                adobeAnalyticsDefaultEvent.name = "playback_started"
                adobeAnalyticsDefaultEvent.properties?.putAll(player.mediaMetadata)
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_title",
                    player.uiState.value.media?.asset?.displayTitle ?: ""
                )
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_type",
                    player.uiState.value.media?.asset?.let { it.toContentType().name } ?: ""
                )
                // categorySelector reads the same Genre.name as nameSelector, so this event and
                // the play/pause event report identical categories.
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_category",
                    player.uiState.value.media?.asset?.genres
                        ?.joinToString(transform = GenreNameSelector.categorySelector) ?: ""
                )
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_provider",
                    player.uiState.value.media?.asset?.provider ?: ""
                )
                adobeAnalyticsDefaultEvent.putProperty(
                    "content_tier",
                    player.uiState.value.media?.asset?.contentTier ?: ""
                )
            }
            8 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.bufferStart"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            9 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.seekStart"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            10 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.seekComplete"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            11 -> {
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.bufferComplete"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
            else -> {
                // Any caseId outside 0 to 11 emits playback.complete, the same name as case 5.
                val playerEvent = obj as EventBuilder
                playerEvent.name = "playback.complete"
                playerEvent.properties?.putAll(player.mediaMetadata)
            }
        }
    }
}
