package app.ui.image

import callbacks.PainterCallback
import coil.compose.AsyncImagePainter
import layout.ContentScale
import request.ErrorResult
import request.ImageRequest
import request.SuccessResult
import size.Precision
import size.Scale

/**
 * Loads the painter's image, taking the size and scale from the painter where the request leaves
 * them undefined.
 */
class PainterStateLoader(
    private val painter: AsyncImagePainter,
) {
    /** Executes the painter's current request and maps the result to a painter state. */
    suspend operator fun invoke(request: ImageRequest): AsyncImagePainter.State {
        val imageLoader = painter.imageLoader
        // The painter's current request is used rather than the emitted one.
        val currentRequest = painter.request
        val builder = currentRequest.newBuilder()

        // Set a target that updates the painter.
        builder.target = PainterCallback(painter, 12)
        // Clearing the resolved values makes build() resolve them again against the new target and
        // size resolver.
        builder.resolvedLifecycle = null
        builder.resolvedSizeResolver = null
        builder.resolvedScale = null

        val defined = currentRequest.defined
        if (defined.sizeResolver == null) {
            builder.sizeResolver = PainterSizeResolver(painter)
            builder.resolvedLifecycle = null
            builder.resolvedSizeResolver = null
            builder.resolvedScale = null
        }
        if (defined.scale == null) {
            val contentScale = painter.contentScale
            // Only Fit and Inside give Scale.FIT. Every other content scale, for example FillBounds,
            // gives FILL.
            builder.scale = if (contentScale == ContentScale.Fit || contentScale == ContentScale.Inside) {
                Scale.FIT
            } else {
                Scale.FILL
            }
        }

        // Exact precision is kept, anything else becomes inexact.
        if (defined.precision != Precision.EXACT) {
            builder.precision = Precision.INEXACT
        }

        // An ErrorResult without a drawable becomes an Error state with a null painter.
        return when (val result = imageLoader.execute(builder.build())) {
            is SuccessResult -> AsyncImagePainter.State.Success(painter.toPainter(result.drawable), result)
            is ErrorResult -> AsyncImagePainter.State.Error(result.drawable?.let { painter.toPainter(it) }, result)
        }
    }
}
