package app.media

import app1001.common.domain.model.Media

/**
 * Written for the first commit's `app/main/MediaPageHandler` and `PageKeyLambda` (which imports it as `app.startup.ui.MediaClickHandler`),
 * which hand it the chosen media and the key of the page it was chosen on ("title_page", "<page>_page").
 */
fun interface EventOnMedia {
    operator fun invoke(media: Media, source: String)
}
