/*
 * Fills an analytics event for an episode: trackMode 0 names it premium_title_clicked and any
 * other value season.select, and each event carries the episode's id, title and episode number as
 * a string.
 */
package app.contentdetail.show

import app.analytics4.EventBuilder
import app1001.common.domain.model.Episode

internal class EpisodeTrackingBlock(
    val episode: Episode,
    val trackMode: Int
) : (EventBuilder) -> Unit {

    override fun invoke(event: EventBuilder) {
        if (trackMode == 0) {
            event.name = "premium_title_clicked"
        } else {
            event.name = "season.select"
        }
        event.putProperty("contentId", episode.id)
        event.putProperty("title", episode.title)
        event.putProperty("episodeNumber", episode.episodeNumber.toString())
    }

}
