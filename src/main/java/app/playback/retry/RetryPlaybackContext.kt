/*
 * Groups the error event with the optional quality and the optional source for one retry.
 */
package app.playback.retry

import app.playback4.CastMarker
import com.bitmovin.player.api.event.Event
import quality.Format2

internal data class RetryPlaybackContext(
  val errorEvent: Event,
  val playbackQuality: Format2?,
  val source: CastMarker?,
)
