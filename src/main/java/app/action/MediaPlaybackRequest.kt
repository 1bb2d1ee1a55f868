/*
 * Sends an open-player effect carrying the given media from the view model.
 */
package app.action

import app.api.OpenPlayerEffect
import app1001.common.domain.model.Media

suspend fun MainViewModel.mediaPlaybackRequest(
    media: Media
) {
    sendEffect(
        OpenPlayerEffect(
            media = media,
        )
    )
}
