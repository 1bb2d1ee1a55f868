/*
 * Runs ImageRequestMapper.intercept against a recording chain and inspects the request it passes
 * on. For a templated image, the {transforms} placeholder is filled with format, quality, size and
 * crop parameters for the requested size. The template itself stays the disk and memory cache key,
 * so every size of one image shares an entry. A plain URL passes through unchanged.
 */
package app.image.request

import app1001.common.domain.model.Image
import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's Coil interceptor: image models become sized resizer URLs with size-free cache keys. */
@RunWith(RobolectricTestRunner::class)
class ImageRequestMapperTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A chain that records the request the interceptor hands on, and stops there. */
    private class RecordingChain(override val request: ImageRequest, override val size: Size) : Interceptor.Chain {
        // Set only by proceed. intercept reads it with !!, so a test fails if the interceptor
        // never proceeds.
        var proceeded: ImageRequest? = null

        override fun withSize(size: Size): Interceptor.Chain = RecordingChain(request, size)

        override fun withRequest(request: ImageRequest): Interceptor.Chain = RecordingChain(request, size)

        // Records the request and throws instead of loading, so no fetch or decode happens.
        override suspend fun proceed(request: ImageRequest): ImageResult {
            proceeded = request
            throw StopChain()
        }
    }

    private class StopChain : RuntimeException()

    private fun intercept(data: Any, size: Size): ImageRequest {
        val chain = RecordingChain(ImageRequest.Builder(context).data(data).build(), size)
        /**
         * runCatching swallows the StopChain thrown by proceed, and with it any other exception
         * the interceptor throws.
         */
        runCatching { runBlocking { ImageRequestMapper.intercept(chain) } }
        return chain.proceeded!!
    }

    @Test
    fun templatedImageGetsTheTargetSizeAndKeepsTheTemplateAsCacheKey() {
        val image = Image(type = Image.Type.Poster, templateUrl = "https://img.test/{transforms}p.jpg", url = "https://img.test/p.jpg")
        val request = intercept(image, Size(300, 450))
        // A 300x450 target fills w_300 and h_450 in the template, between the fixed format,
        // quality and crop parts.
        assertEquals("https://img.test/f_auto,q_auto,w_300,h_450,c_limit/p.jpg".toHttpUrl(), request.data)
        assertEquals("https://img.test/{transforms}p.jpg", request.diskCacheKey)
        assertEquals("https://img.test/{transforms}p.jpg", request.memoryCacheKey?.key)
    }

    @Test
    fun plainUrlWithoutTemplateIsLoadedAsIs() {
        val request = intercept(Image(url = "https://img.test/plain.jpg"), Size.ORIGINAL)
        assertEquals("https://img.test/plain.jpg".toHttpUrl(), request.data)
        assertEquals("https://img.test/plain.jpg", request.diskCacheKey)
    }

    @Test
    fun undefinedSizeFallsBackTo1080By1920() {
        // Size.ORIGINAL carries no pixel dimensions, so width 1080 and height 1920 are used
        // instead.
        assertEquals(
            "https://img.test/f_auto,q_auto,w_1080,h_1920,c_limit/x.jpg",
            ImageRequestMapper.applyTransforms("https://img.test/{transforms}x.jpg", Size.ORIGINAL),
        )
    }
}
