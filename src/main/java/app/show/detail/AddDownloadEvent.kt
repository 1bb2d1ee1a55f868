/*
 * Screen event carrying a show and an episode, printed as AddDownload(show=..., episode=...)
 * instead of the data class default.
 */
package app.show.detail

import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show

data class AddDownloadEvent(
    val show: Show,
    val episode: Episode
) : ScreenEvent {
    override fun toString(): String {
        return "AddDownload(show=" + this.show + ", episode=" + this.episode + ")"
    }
}
