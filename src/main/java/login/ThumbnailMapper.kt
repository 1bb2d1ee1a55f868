package login

import app1001.common.domain.model.Image
import app1001.common.domain.model.continueWatching.ContinueWatchingItem

/** Builds the thumbnail images of continue-watching items (see app/auth/LoadContinueWatching). */
class ThumbnailMapper {
    fun toThumbnails(item: ContinueWatchingItem, imageResizerUrl: String): List<Image> =
        Image.imagesFromUrls(imageResizerUrl, item.imagePortrait, item.imageLandscape, item.imageBanner)
}
