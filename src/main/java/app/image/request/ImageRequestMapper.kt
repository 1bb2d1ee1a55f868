/*
 * Rewrites Coil requests before they load: Asset, Image and String payloads become a sized HTTP
 * URL, and the request is rebuilt with that URL and fixed cache keys. intercept chooses the source
 * URL, applyTransforms fills the size placeholder and applyUrl rebuilds the request. Any other
 * data type reaches chain.proceed unchanged.
 */
package app.image.request

import app.image.selectImage
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import coil.intercept.Interceptor
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Dimension
import coil.size.Size
import okhttp3.HttpUrl.Companion.toHttpUrl

object ImageRequestMapper : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val size = chain.size
        var request = chain.request

        when (val data = request.data) {
            is Asset -> {
                // Non-pixel dimensions fall back to 1080 wide and 1920 high. When both are
                // undefined this gives a ratio of 0.5625 and a poster.
                val width = size.width.let {
                    if (it is Dimension.Pixels) it.px else 1080
                }
                val height = size.height.let {
                    if (it is Dimension.Pixels) it.px else 1920
                }

                val aspectRatio =
                    if (height > 0) width.toFloat() / height else 0f

                // A 1280 by 720 target gives 1.78 and BackdropClean, and 720 by 1280 gives 0.56
                // and PosterClean. A zero height gives 0, which also picks a poster.
                val image =
                    data.images.selectImage(
                        if (aspectRatio >= 1)
                            Image.Type.BackdropClean
                        else
                            Image.Type.PosterClean
                    )
                val raw = if (image.templateUrl.isNotEmpty())
                    applyTransforms(image.templateUrl, size)
                else image.url

                // Both cache keys use the unsized template or plain URL, so one image requested at
                // different sizes maps to the same keys.
                request = applyUrl(request, raw, image.templateUrl.ifEmpty { image.url })
            }

            is Image -> {
                val raw = if (data.templateUrl.isNotEmpty())
                    applyTransforms(data.templateUrl, size)
                else data.url

                request = applyUrl(request, raw, data.templateUrl.ifEmpty { data.url })
            }

            is String -> {
                val raw = applyTransforms(data, size)

                request = applyUrl(request, raw, data)
            }
        }

        return chain.proceed(request)
    }

    fun applyTransforms(url: String, size: Size): String {
        var result = url
        // For a 400 by 600 target the placeholder becomes f_auto,q_auto,w_400,h_600,c_limit/. A
        // URL without the placeholder is returned unchanged.
        if (result.contains("{transforms}")) {
            val width = size.width.let {
                if (it is Dimension.Pixels) it.px else 1080
            }
            val height = size.height.let {
                if (it is Dimension.Pixels) it.px else 1920
            }

            result = result.replace(
                "{transforms}",
                "f_auto,q_auto,w_${width},h_${height},c_limit/"
            )
        }
        return result
    }

    fun applyUrl(request: ImageRequest, url: String, memoryKey: String?): ImageRequest {
        val builder = request.newBuilder()
        // toHttpUrl throws IllegalArgumentException for anything that is not an http or https URL,
        // so such a payload fails the request here.
        builder.data(url.toHttpUrl())
        builder.diskCacheKey(memoryKey)
        builder.memoryCacheKey(memoryKey?.let { MemoryCache.Key(it) })
        return builder.build()
    }
}
