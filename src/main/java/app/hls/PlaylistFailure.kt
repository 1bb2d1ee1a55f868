/*
 * Parser failure result that holds the warning SegmentFetchAction posts.
 */
package app.hls

import player.events.WarningEvent

data class PlaylistFailure(val warning: WarningEvent) : WebUiHost() {
    override fun toString(): String = "Failure(warning=$warning)"
}
