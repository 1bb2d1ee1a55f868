package app.hls

import app.support.util.AppUtils2
import player.events.WarningEvent

/**
 * Load result carrying the warning to report when no stream info was obtained.
 */
data class LoadFailure(val warning: WarningEvent) : AppUtils2() {
    override fun toString(): String = "Failure(warning=$warning)"
}
