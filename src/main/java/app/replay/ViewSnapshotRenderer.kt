/*
 * Captures one View at construction, either as a recorded Picture or as a pooled Bitmap depending
 * on the view's type, and serialize turns that capture into a base64 string once. View groups
 * record only their background. With auto-masking the view is recorded through
 * SystemErrorAnalyzer. Otherwise TextureView and SurfaceView copy pixels asynchronously with
 * PixelCopy on their own HandlerThread, and other views are drawn directly. serialize prefers the
 * copied bitmap, caches the string, returns the bitmap to the pool and drops the picture, so later
 * calls only see the cached value.
 */
package app.replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.PorterDuff
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import encoding.DateTimeUtils
import logging.LogLevel
import util.StackTraces
import kotlin.math.max
import kotlin.time.TimeSource

class ViewSnapshotRenderer(
    view: View,
    logger: AppContext,
    bitmapPool: BitmapPool,
    allowAutoMasking: Boolean,
    val timestamp: Long,
) : NodeSerializer {
    val scaledWidth: Int

    val scaledHeight: Int

    var cachedBase64: String? = null

    /**
     * Wait time in milliseconds, changed only when a view group's background is recorded.
     */
    var delayMs = 1000L

    var sourceType: ContentState? = null

    var picture: Picture? = null

    var bitmap: Bitmap? = null

    init {
        val width = view.width
        val height = view.height
        val isViewGroup = view is ViewGroup
        // Groups, image, texture and surface views shrink to a quarter and other views to half: a
        // 1080 by 1920 ImageView gives 270 by 480, and a plain View of that size gives 540 by 960.
        val scaleFactor =
            if (isViewGroup || view is ImageView || view is TextureView || view is SurfaceView) {
                0.25f
            } else {
                0.5f
            }
        scaledWidth = (view.width * scaleFactor).toInt()
        scaledHeight = (view.height * scaleFactor).toInt()
        // A size that scales to 0 in either dimension, such as a group 3 pixels wide (0.75
        // truncated to 0), captures nothing, so sourceType stays null and serialize returns null.
        if (scaledWidth > 0 && scaledHeight > 0) {
            if (isViewGroup) {
                sourceType = ContentState.VIEW_GROUP
                (view as ViewGroup).background?.let { background ->
                    val mark = TimeSource.Monotonic.markNow()
                    // Records just the background at the scaled size; the group's children are not
                    // drawn here.
                    val p = Picture().apply {
                        val canvas = beginRecording(scaledWidth, scaledHeight)
                        canvas.scale(scaleFactor, scaleFactor)
                        background.draw(canvas)
                        endRecording()
                    }
                    picture = p
                    val elapsed = mark.elapsedNow().inWholeMilliseconds
                    val backgroundRenderDuration = max(elapsed, 1000L)
                    // Render time times 1000, with a floor of 1000: 0 ms gives 1000, 3 ms gives
                    // 3000 and 2000 ms gives 2000000.
                    delayMs = (elapsed * 1000).coerceIn(1000L, backgroundRenderDuration * 1000)
                }
            } else if (allowAutoMasking) {
                sourceType = ContentState.BASIC_VIEW
                // The view draws through the SystemErrorAnalyzer wrapper, and the scale is applied
                // to its delegate rather than to the wrapper.
                picture = Picture().also { p ->
                    SystemErrorAnalyzer(
                        p.beginRecording(
                            width,
                            height,
                        ),
                    ).apply {
                        delegate.scale(scaleFactor, scaleFactor)
                        view.draw(this)
                    }
                    p.endRecording()
                }
            } else {
                // Reached only without auto-masking, so with auto-masking a TextureView or
                // SurfaceView is recorded as a basic view instead.
                when (view) {
                    is TextureView -> {
                        sourceType = ContentState.TEXTURE_VIEW
                        if (scaledWidth > 0 && scaledHeight > 0) {
                            val surface =
                                Surface(view.surfaceTexture)
                            // From here the renderer owns this bitmap: PixelCopy fills it
                            // asynchronously and reports to the listener on the new thread's
                            // looper, and serialize later encodes and recycles it.
                            val bitmap = bitmapPool.obtain(scaledWidth, scaledHeight)
                            val thread = HandlerThread("AmpTextureScreenshot")
                            thread.start()
                            val handler = Handler(thread.looper)
                            this.bitmap = bitmap
                            val l =
                                PixelCopyListener(
                                    surface,
                                    logger,
                                    thread,
                                )
                            PixelCopy.request(
                                surface,
                                bitmap,
                                l,
                                handler,
                            )
                        }
                    }

                    is SurfaceView -> {
                        sourceType = ContentState.SURFACE_VIEW
                        if (scaledWidth > 0 && scaledHeight > 0) {
                            val bitmap = bitmapPool.obtain(scaledWidth, scaledHeight)
                            val thread = HandlerThread("AmpSurfaceScreenshot")
                            thread.start()
                            val handler = Handler(thread.looper)
                            this.bitmap = bitmap
                            val l = io.sentry.android.core.internal.util.b_2(2, logger, thread)
                            try {
                                PixelCopy.request(
                                    view,
                                    bitmap,
                                    l,
                                    handler,
                                )
                            } catch (e: IllegalArgumentException) {
                                // A rejected request releases the bitmap, thread and pool slot at
                                // once, leaving nothing to serialize, so it returns null.
                                this.bitmap = null
                                thread.quitSafely()
                                bitmapPool.recycle(bitmap)
                            }
                        }
                    }

                    else -> {
                        sourceType = ContentState.BASIC_VIEW
                        // Recorded at full width and height but drawn through a scaled canvas, so
                        // the image occupies the scaledWidth by scaledHeight corner that serialize
                        // reads.
                        picture = Picture().also {
                            val canvas = it.beginRecording(
                                width,
                                height,
                            )
                            canvas.scale(scaleFactor, scaleFactor)
                            view.draw(canvas)
                            it.endRecording()
                        }
                    }
                }
            }
        }
    }

    override fun serialize(viewCache: ViewMaskResolver, logger: AppContext): String? {
        val pool = viewCache.bitmapPool
        try {
            if (cachedBase64 == null) {
                // A PixelCopy bitmap takes priority over the picture. The base64 is cached on
                // either path.
                val bitmap = bitmap?.also { b ->
                    cachedBase64 = DateTimeUtils.encodeToBase64(b)
                } ?: picture?.let { picture ->
                    pool.value.obtain(scaledWidth, scaledHeight).also { b ->
                        with(Canvas(b)) {
                            picture.draw(this)
                            cachedBase64 = DateTimeUtils.encodeToBase64(b)
                            // Cleared after encoding so the bitmap goes back to the pool blank.
                            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        }
                    }
                }
                // Storing the bitmap, including one taken from the pool for the picture, lets the
                // finally block recycle it.
                this.bitmap = bitmap
            }
        } catch (e: Throwable) {
            // Errors are only logged, and only when a delegate exists and ERROR is loggable.
            val delegate = logger.delegate
            if (delegate != null && logger.isLoggable(LogLevel.ERROR)) {
                delegate.error("Error getting base64 for bitmap rendering")
                delegate.error(StackTraces.format(e))
            }
        } finally {
            // Runs even after a failure, so the pool gets the bitmap back and neither capture is
            // encoded twice.
            bitmap?.also {
                pool.value.recycle(it)
                bitmap = null
            }
            picture = null
        }
        return cachedBase64
    }
}
