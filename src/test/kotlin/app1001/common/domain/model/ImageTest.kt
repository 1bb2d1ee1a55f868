/*
 * Checks that imagesFromUrls builds poster, backdrop and banner images, in that order, from a base
 * URL and three file names.
 */
package app1001.common.domain.model

import app1001.common.domain.model.Image.Companion.bannerImage
import app1001.common.domain.model.Image.Companion.portraitImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageTest {
    private val images = Image.imagesFromUrls("https://img.test/", "p.jpg", "l.jpg", "b.jpg")

    @Test
    fun imagesFromUrlsBuildsPosterBackdropAndBanner() {
        assertEquals(listOf(Image.Type.Poster, Image.Type.Backdrop, Image.Type.Banner), images.map { it.type })
        // The portrait image's template URL puts a {transforms} segment between base and file
        // name, while the banner's plain URL joins them directly.
        assertEquals("https://img.test/{transforms}/p.jpg", images.portraitImage()?.templateUrl)
        assertEquals("https://img.test/b.jpg", images.bannerImage()?.url)
    }
}
