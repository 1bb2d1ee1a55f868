/*
 * Same shape as FailedBeforePlayback but a separate DrawOwner type carrying a PlaybackError.
 */
package ad.model

import errors.PlaybackError

internal data class PlayedUntilError(
    val error: PlaybackError,
) : DrawOwner
