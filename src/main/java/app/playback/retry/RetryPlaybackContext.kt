package app.playback.retry

import app.playback4.CastMarker
import player.events.PlayerEvent
import quality.Format2

/**
 * Inputs for a retry: the error that triggered it, plus the quality and source when known.
 */
internal data class RetryPlaybackContext(
  val errorEvent: PlayerEvent,
  val playbackQuality: Format2?,
  val source: CastMarker?,
)
