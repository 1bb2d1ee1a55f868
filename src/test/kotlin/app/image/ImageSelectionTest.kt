/*
 * Checks how List<Image>.selectImage falls back when the asked type is missing, and how
 * Context.getDrawableId handles an unknown name. The images are a poster, a backdrop and a banner
 * built from one base URL.
 */
package app.image

import app1001.common.domain.model.Image
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which image of an asset a card draws, and the drawable lookup by name. */
@RunWith(RobolectricTestRunner::class)
class ImageSelectionTest {
    private val images = Image.imagesFromUrls("https://img.test/", "p.jpg", "l.jpg", "b.jpg")

    @Test
    fun cleanTypesFallBackToTheirPlainCounterpartThenToTheFirstImage() {
        // There are no clean images, so PosterClean and BackdropClean fall back to their plain
        // types; FullWidth also lands on Backdrop.
        assertEquals(Image.Type.Poster, images.selectImage(Image.Type.PosterClean).type)
        assertEquals(Image.Type.Backdrop, images.selectImage(Image.Type.BackdropClean).type)
        assertEquals(Image.Type.Backdrop, images.selectImage(Image.Type.FullWidth).type)
        assertEquals(Image.Type.Banner, images.selectImage(Image.Type.Banner).type)
        // No Logo image exists, so the list's first image is returned. An empty list gives a
        // default Image instead of throwing.
        assertEquals(images.first(), images.selectImage(Image.Type.Logo))
        assertEquals(Image(), emptyList<Image>().selectImage(Image.Type.Poster))
    }

    @Test
    fun anUnknownDrawableNameGivesTheDefaultId() {
        val context = RuntimeEnvironment.getApplication()
        // 42 is only the caller's fallback, returned unchanged because no drawable has that name.
        assertEquals(42, context.getDrawableId("no_such_drawable_here", 42))
    }
}
