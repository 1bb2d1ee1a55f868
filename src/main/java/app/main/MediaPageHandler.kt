/*
 * Media click callback that forwards the media to onMedia with the source tag "title_page". Every
 * kind, including unlisted values, makes the same call, so kind does not change the result.
 */
package app.main

import app.media.EventOnMedia
import app1001.common.domain.model.Media

/**
 * Forwards the selected media to [onMedia], tagged as "title_page"
 */
class MediaPageHandler(
    private val onMedia: EventOnMedia,
    private val kind: Int
) : (Media) -> Unit {
    override fun invoke(media: Media) {
        when (kind) {
            0 -> onMedia(media, "title_page")
            1 -> onMedia(media, "title_page")
            2 -> onMedia(media, "title_page")
            else -> onMedia(media, "title_page")
        }
    }
}
