package app.ui.image

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import imageloader.ImageLoader
import kotlin.jvm.internal.Lambda
import layout.ContentScale
import painter.Painter

/**
 * Recomposes [ImageContent] with the arguments it was first called with.
 */
class ImageContentLambda(
    /** The data of the image to load. */
    private val model: Any?,

    /** Text used to describe the resource for accessibility purposes. */
    private val contentDescription: String?,

    /** Loader that executes the image request. */
    private val imageLoader: ImageLoader,

    private val modifier: Modifier,

    /** Painter shown while the image is loading. */
    private val placeholder: Painter?,

    /** Painter shown when the image request fails. */
    private val errorContent: Painter?,

    /** Painter shown as the fallback image. */
    private val fallback: Painter?,

    /** Defines how the image content is scaled to fit the available space. */
    private val contentScale: ContentScale,

    private val changed: Int,

    private val defaults: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * The flags argument is ignored. The stored changed flags are reused with their lowest bit
     * set, and defaults is passed unchanged, so each recomposition gets the same arguments as the
     * first call.
     */
    override fun invoke(composer: Composer, flags: Int) {
        ImageContent(
            model,
            contentDescription,
            imageLoader,
            modifier,
            placeholder,
            errorContent,
            fallback,
            contentScale,
            composer,
            changed or 1,
            defaults,
        )
    }
}
