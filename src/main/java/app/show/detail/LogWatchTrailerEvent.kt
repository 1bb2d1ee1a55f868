/*
 * Screen event carrying a show, printed as LogWatchTrailerEvent(show=...).
 */
package app.show.detail

import app1001.common.domain.model.Show

data class LogWatchTrailerEvent(val show: Show) : ScreenEvent {
    override fun toString(): String {
        return "LogWatchTrailerEvent(show=" + show + ")"
    }
}
