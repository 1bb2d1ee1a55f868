/*
 * Failed load result that carries the warning to report instead of data.
 */
package app.hls

import player.events.WarningEvent

data class LoadFailure(val warning: WarningEvent) : LoadResult() {
    override fun toString(): String = "Failure(warning=$warning)"
}
