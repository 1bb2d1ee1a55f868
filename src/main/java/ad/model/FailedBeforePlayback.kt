/*
 * DrawOwner data case that carries only a PlaybackError and is compared by value.
 */
package ad.model

import errors.PlaybackError

internal data class FailedBeforePlayback(
    val error: PlaybackError,
) : DrawOwner
