/*
 * Failure result of a thumbnail load, carrying the warning to report.
 */
package media.thumbnail

import player.events.WarningEvent

data class ThumbnailLoaderFailure(val warning: WarningEvent) : LoaderResult() {
    override fun toString(): String = "Failure(warning=$warning)"
}
