/*
 * Records a batch of Compose nodes into a Picture at construction, then turns that picture into a
 * base64 image once. The constructor replays each node's draw into a canvas scaled by 0.4, wrapped
 * in SystemErrorAnalyzer when the mask level is CONSERVATIVE. serialize rasterizes the picture
 * through a HardwareRenderer when API 29+ reports it needs hardware acceleration, and otherwise
 * into a pooled software bitmap. The picture is dropped after the first serialize, so later calls
 * only return the cached string or null.
 */
package app.replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.HardwareRenderer
import android.graphics.Picture
import android.graphics.PorterDuff
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.compose.ui.graphics.Canvas as ComposeCanvas

import com.amplitude.android.sessionreplay.config.MaskLevel
import encoding.DateTimeUtils
import logging.LogLevel
import util.StackTraces
import kotlin.math.max

class PictureBitmapRenderer(
    val renderSource: CastEvent,
    request: MobileEventRequest,
    maskLevel: MaskLevel,
    logger: AppContext
) : NodeSerializer {
    val width: Int = renderSource.width

    val height: Int = renderSource.height

    /**
     * Output size after the 0.4 scale: a 1000 by 2000 source gives 400 by 800, while a width of 2
     * gives 0.8, truncated to 0, which leaves picture null.
     */
    val scaledWidth: Int = (width * SCALE_FACTOR).toInt()

    val scaledHeight: Int = (height * SCALE_FACTOR).toInt()

    /**
     * Recorded at full source size, but every draw goes through the 0.4-scaled canvas, so content
     * lands in the scaledWidth by scaledHeight corner that serialize rasterizes.
     */
    var picture: Picture? =
        if (scaledWidth > 0 && scaledHeight > 0) {
            val p = Picture()
            val baseCanvas: Canvas =
                if (maskLevel == MaskLevel.CONSERVATIVE) {
                    SystemErrorAnalyzer(p.beginRecording(width, height))
                } else {
                    p.beginRecording(width, height)
                }
            val wrappedCanvas: ComposeCanvas = ComposeCanvas(baseCanvas).apply {
                scale(SCALE_FACTOR, SCALE_FACTOR)
            }

            val size = m0.m_2.d(p.width, p.height)
            val drawScope = RecordingDrawScope(
                parameters().apply {
                    density = renderSource.density
                    layoutDirection = renderSource.layoutDirection
                    canvas = wrappedCanvas
                    this.size = size
                },
            )

            @Suppress("MAGIC_NUMBER")
            with(wrappedCanvas) {
                // The negated offset is applied once, outside the per-node save and restore, so
                // every node is drawn relative to it.
                val offset = request.offset
                translate(-offset.x, -offset.y)

                request.nodes.forEach { (node, coordinates) ->
                    save()

                    // Each node is moved to its bounds' top-left and scaled by the larger of its
                    // width and height ratios to the source; bounds 500 wide and 200 tall on a
                    // 1000 by 2000 source give max(0.5, 0.1) = 0.5.
                    val bounds = F0.h0_2.e(coordinates)
                    val left = bounds.left
                    val top = bounds.top
                    translate(left, top)
                    val nodeScale = max(
                        (bounds.right - left) / width,
                        (bounds.bottom - top) / height,
                    )
                    scale(nodeScale)

                    // A node whose draw throws is logged and skipped; restore still runs, so the
                    // next node starts again from the offset-only transform.
                    try {
                        with(node) { drawScope.draw() }
                    } catch (
                        e: Exception,
                    ) {
                        logger.error(ExceptionMessage(e, 2))
                    }
                    restore()
                }
            }
            p.endRecording()
            p
        } else {
            null
        }

    /**
     * Filled by the first successful serialize and returned unchanged by every later call.
     */
    var cachedBase64: String? = null

    override fun serialize(viewCache: ViewMaskResolver, logger: AppContext): String? {
        try {
            picture?.let { picture ->
                val existing = cachedBase64
                if (existing == null) {
                    val bitmapPool = viewCache.bitmapPool
                    val sdkVersion = Build.VERSION.SDK_INT
                    val dstWidth = scaledWidth
                    val dstHeight = scaledHeight
                    // RenderNode and HardwareRenderer exist only from API 29, so the hardware path
                    // needs that level as well as a picture reporting that it requires hardware
                    // acceleration.
                    when {
                        sdkVersion >= Build.VERSION_CODES.Q &&
                            picture.requiresHardwareAcceleration() -> {
                            GraphicsHelpers.prepare()
                            val renderNode = RenderNode(renderSource.node)
                            s0.f_2.h(renderNode, dstWidth, dstHeight)
                            val recordingCanvas = renderNode.beginRecording()
                            recordingCanvas.drawPicture(picture)
                            renderNode.endRecording()

                            // discardDisplayList frees the recorded picture from the node whether
                            // rendering returns or throws.
                            try {
                                cachedBase64 = renderWithHardware(renderNode, dstWidth, dstHeight)
                            } finally {
                                renderNode.discardDisplayList()
                            }
                        }

                        else -> {
                            val bitmap: Bitmap = bitmapPool.value.obtain(dstWidth, dstHeight)
                            val canvas = Canvas(bitmap)
                            picture.draw(canvas)

                            val base64 = DateTimeUtils.encodeToBase64(bitmap)
                            cachedBase64 = base64
                            // The bitmap is cleared before it goes back to the pool, so it returns
                            // blank.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            bitmapPool.value.recycle(bitmap)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            val delegate = logger.delegate
            if (delegate != null && logger.isLoggable(LogLevel.ERROR)) {
                delegate.error("Error getting base64 for bitmap rendering")
                delegate.error(StackTraces.format(e))
            }
        } finally {
            // Runs on every call, so the picture is rasterized at most once and can be collected
            // after the first attempt.
            picture = null
        }
        return cachedBase64
    }

    /**
     * Draws the node once through a HardwareRenderer onto an ImageReader surface, wraps the
     * resulting HardwareBuffer as a Bitmap and encodes it; a missing image, buffer or bitmap
     * throws a RuntimeException for serialize to log.
     */
    private fun renderWithHardware(
        renderNode: RenderNode,
        dstWidth: Int,
        dstHeight: Int,
    ): String {
        var imageReader: ImageReader? = null
        var renderer: HardwareRenderer? = null
        var image: Image? = null
        var hwBuffer: HardwareBuffer? = null
        try {
            imageReader = GraphicsHelpers.createImageReader(dstWidth, dstHeight)
            GraphicsHelpers.finish()

            val newRenderer = HardwareRenderer()
            renderer = newRenderer
            val surface = imageReader.surface
            newRenderer.setSurface(surface)
            newRenderer.setContentRoot(renderNode)
            val request = newRenderer.createRenderRequest()
            GraphicsHelpers.syncAndDrawFrame(com.google.android.exoplayer2.source.mediaparser.a_2.i(request))

            image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
            hwBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")

            val bitmap: Bitmap = GraphicsHelpers.wrapBuffer(hwBuffer)
                ?: throw RuntimeException("Create Bitmap Failed")
            // The return value is computed before the finally block closes the buffer that the
            // bitmap wraps.
            return DateTimeUtils.encodeToBase64(bitmap)
        } finally {
            hwBuffer?.close()
            image?.close()
            renderer?.destroy()
            imageReader?.close()
        }
    }

    private companion object {
        private const val SCALE_FACTOR: Float = .4f
    }
}
