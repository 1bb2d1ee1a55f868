// Some branches reach Compose UI node members that are internal to that module.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imageload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Movie
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import androidx.exifinterface.media.ExifInterface
import app.ads.PrefetchAdAvailable
import app.ads.request.PrefetchRequest
import app.analytics4.AnalyticsHub
import app.analytics4.EventDispatcher
import app.config.StoreConfig
import app.render.ClosureCallback
import app.store.Store
import app.subscription.OperatorFlow
import app.util3.AnalyticsHolder
import app.voucher.TrackingEventLambda
import coil.compose.AsyncImagePainter
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.Stack
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import prefetch.ContentRepository

// Holds the bodies of several zero-argument lambdas; `case` selects which one runs on [instance].
class SwitchLambda(@JvmField val instance: Any?, @JvmField val `case`: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Each call re-runs the branch chosen by case, and nothing is cached on this object, so the
     * constructing branches (9, 11, 16 to 18, 19, 27) build a new object on every call. Every
     * branch casts instance without a check, so if case and instance do not match, the call throws
     * ClassCastException.
     */
    override fun invoke(): Any? {
        when (`case`) {
            // Returns the holder's existing eventDispatcher as it is; nothing is created.
            0 -> return (instance as EventDispatcherHolder).eventDispatcher
            1 -> return (instance as AdsManagerHolder).adsManager()
            2 -> return Q6.E_2.B("androidx.fragment.app.FragmentActivity", ((instance as N.q_2).a as m6.c_2).h())
            3 -> return Ae.g_2((instance as Ae.i_2).b())
            4 -> return Ae.c_2.q((instance as Ae.K_2).b as Ld.S_2)
            5 -> return Ce.l.c(Ce.k_2.CANNOT_COMPUTE_ERASED_BOUND, (instance as N.q_2).toString())
            // Branches 6, 7, 10, 13, 20, 21, 26 and the final else run only for their side
            // effects. They return Unit so the lambda still yields a value of type Any?.
            6 -> {
                (instance as PrefetchAdAvailable).invoke(PrefetchRequest.INSTANCE)
                return Unit
            }
            7 -> {
                (instance as Ae.C_2).invoke()
                return Unit
            }
            8 -> {
                // Returns null rather than an empty list when b is null, so callers must handle
                // both null and the list. The result of b is cast to List<*> without a check.
                val supertypesComputation = (instance as Be.k_2).b
                return if (supertypesComputation != null) supertypesComputation.invoke() as List<*> else null
            }
            // Builds a new Store from the config on each call, so two invocations give two
            // separate stores.
            9 -> return Store(instance as StoreConfig)
            10 -> {
                // The event is tracked through the hub before the callback runs, so it is recorded
                // even if the callback throws. The cast to EventDispatcher fails if
                // AnalyticsHolder.get() returns another AnalyticsHub type.
                val hub: AnalyticsHub = AnalyticsHolder.get()
                (hub as EventDispatcher).track(TrackingEventLambda.INSTANCE)
                (instance as ClosureCallback).invoke()
                return Unit
            }
            11 -> {
                val repository = instance as ContentRepository
                // Calls observeWatchedAssets() again each time this lambda runs and wraps that
                // result, with the repository, in a new OperatorFlow tagged 5.
                return OperatorFlow(
                    5,
                    repository.watchedAssetsSource.observeWatchedAssets(),
                    repository
                )
            }
            12 -> {
                val layoutInfo = instance as Eb.b_2
                val iterable = layoutInfo.a.c().k as Iterable<*>
                // Last visible item whose offset does not pass the snap offset.
                return iterable.asSequence().map(Eb.a_2.a).lastOrNull {
                    // lastOrNull scans the whole sequence and keeps the final match. For items at
                    // offsets 0, 300 and 600 with a bound of 400, it returns the item at 300. It
                    // returns null when no item qualifies. The bound is recomputed for each item
                    // by calling layoutInfo.b with that item.
                    val item = it as Eb.c_2
                    (item.a as E.x_2).p <= (layoutInfo.b.invoke(layoutInfo, item) as Number).toInt()
                } as Eb.c_2?
            }
            13 -> {
                val state = (instance as F0.k0_2).a()
                val root = state.a
                val size = root.foldedChildren.size
                // Node states are marked only when the stored count n differs from the root's
                // current number of folded children. When the two match, the branch returns Unit
                // without touching anything.
                if (state.n != size) {
                    // Walks the scatter map's metadata groups and flags every stored node state.
                    val nodeStates = state.f
                    val values = nodeStates.c
                    val metadata = nodeStates.a
                    // This mask is used only in the group test below; groups that fail the test
                    // are skipped without a per-slot scan. Each metadata long covers eight
                    // one-byte slots, as the shift by 8 and the index shl 3 show.
                    val slotMask = -9187201950435737472L
                    // lastIndex is metadata.size - 2, and a metadata array shorter than two longs
                    // skips the loop entirely.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var slot = metadata[index]
                            if ((slot.inv() shl 7) and slot and slotMask != slotMask) {
                                // count is 8 for every group before lastIndex and 7 for the group
                                // at lastIndex. For index 3 and lastIndex 5, (3 - 5).inv() is 1
                                // and ushr 31 gives 0, so count is 8. For index 5, (0).inv() is -1
                                // and ushr 31 gives 1, so count is 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    // A slot is handled only when its low byte is below 128.
                                    // values[(index shl 3) + offset] is the entry for slot index *
                                    // 8 + offset; for example, group 2 at offset 3 reads
                                    // values[19].
                                    if ((slot and 0xffL) < 128L) {
                                        (values[(index shl 3) + offset] as F0.C_2).d = true
                                    }
                                    // Shifting right by 8 brings the next slot's byte into the low
                                    // position for the following check.
                                    slot = slot shr 8
                                }
                                // A short group occurs only at lastIndex, so breaking here ends
                                // the scan after that group.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                    // A remeasure is requested only when the root's measurePending is false;
                    // otherwise no request is made.
                    if (!root.measurePending) {
                        state.a.requestRemeasure()
                    }
                }
                return Unit
            }
            14 -> return ((instance as AsyncImagePainter).m as W.H0_2).value as P5.i_2
            15 -> return Fd.v0_2.a((instance as Fd.G_2).j())
            16 -> return Fd.J_2(instance as Fd.K_2)
            17 -> return Fd.L_2(instance as Fd.M_2)
            18 -> return Fd.N_2(instance as Fd.O_2)
            19 -> {
                val upperBounds = (instance as Fd.s0_2).a.upperBounds
                val collection = ArrayList<Any>(upperBounds.size)
                // Each upper bound becomes a new Fd.r0_2 with a null second argument, in the same
                // order as the bounds. An empty upperBounds array yields an empty list.
                for (i in upperBounds) {
                    collection.add(Fd.r0_2(i, null))
                }
                return collection
            }
            20 -> {
                val node = (instance as androidx.compose.foundation.lazy.layout.b_2).j
                // Nothing happens when j is null.
                if (node != null) {
                    H0.e_2.m(node)
                }
                return Unit
            }
            21 -> {
                val manager = instance as G0.e_2
                // f is reset to false before either queue is processed.
                manager.f = false
                // Collecting nodes into a HashSet means a node reached from several entries gets
                // updateModifierLocalConsumer only once, and only after both queues are drained.
                val set = HashSet<BackwardsCompatNode>()
                val insertedNodes = manager.d
                val insertedContent = insertedNodes.a
                val insertedSize = insertedNodes.c
                // Inserted layout nodes in d and keys in e are paired by index, so entry i of d
                // goes with entry i of e, and the two lists must keep the same length and order.
                // Only nodes whose head modifier node is attached are passed on; the others are
                // dropped.
                for (index in 0 until insertedSize) {
                    val node = insertedContent[index] as LayoutNode
                    val key = manager.e.a[index] as G0.c_2
                    if (node.nodes.head.isAttached) {
                        G0.e_2.b(node.nodes.head, key, set)
                    }
                }
                // Both paired lists are cleared with g() after the loop, including entries skipped
                // as detached, so those entries are not visited on a later run.
                insertedNodes.g()
                manager.e.g()
                val updatedNodes = manager.b
                val updatedContent = updatedNodes.a
                val updatedSize = updatedNodes.c
                // Updated nodes in b are paired by index with keys in c, in the same way as the
                // inserted lists.
                for (index in 0 until updatedSize) {
                    val node = updatedContent[index] as BackwardsCompatNode
                    val key = manager.c.a[index] as G0.c_2
                    if (node.isAttached) {
                        G0.e_2.b(node, key, set)
                    }
                }
                updatedNodes.g()
                manager.c.g()
                // Consumers are updated only after both passes, so each one sees the changes from
                // both lists.
                for (it in set) {
                    it.updateModifierLocalConsumer()
                }
                return Unit
            }
            22 -> {
                // Decodes in two BitmapFactory passes. The first pass reads only the bounds and
                // mime type. The second is a full decode whose sample size, config and density are
                // chosen from those bounds, the EXIF data and decoder.b. The bitmap is then
                // un-rotated if needed and wrapped in a BitmapDrawable.
                val options = BitmapFactory.Options()
                val decoder = instance as G5.e_2
                val imageSource = decoder.a
                val exceptionCatchingSource = G5.b_2(imageSource.i())
                val bufferedSource = Vg.b_2.c(exceptionCatchingSource)
                // First pass reads only the bounds and mime type.
                options.inJustDecodeBounds = true
                // The bounds pass reads from bufferedSource.peek(), while the full decode further
                // down reads bufferedSource itself.
                BitmapFactory.decodeStream(Nc.d_2(bufferedSource.peek(), 2), null, options)
                (exceptionCatchingSource.c as Exception?)?.let { throw it }
                // This flag must be cleared before the second decode; while it is set,
                // BitmapFactory returns no pixels, and the null check below would throw.
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                val policy = decoder.d.ordinal
                // Ordinal 0 of decoder.d never reads EXIF and ordinal 2 always does. Ordinal 1
                // reads EXIF only when the mime type is non-null and contained in G5.o_2.a. In the
                // no-read cases G5.k_2.c is used, and any other ordinal throws.
                val exifData = when (policy) {
                    0 -> G5.k_2.c
                    1, 2 -> if (policy == 1 && (outMimeType == null || !G5.o_2.a.contains(outMimeType))) {
                        G5.k_2.c
                    } else {
                        // EXIF is read from a fresh peek() of the same source, as the bounds pass
                        // was.
                        val exif = ExifInterface(G5.l(Nc.d_2(bufferedSource.peek(), 2)))
                        G5.k_2(exif.isFlipped, exif.rotationDegrees)
                    }
                    else -> throw G9.a_2(0)
                }
                (exceptionCatchingSource.c as Exception?)?.let { throw it }
                // Decoded bitmaps are immutable here; HARDWARE, which may be chosen below, cannot
                // be combined with a mutable bitmap.
                options.inMutable = false
                val decodeOptions = decoder.b
                val colorSpace = decodeOptions.c
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.h_3
                val rotationDegrees = exifData.b
                var config = decodeOptions.b
                val isFlipped = exifData.a
                // A flipped or rotated image is later redrawn through a Canvas into a new bitmap
                // that uses this bitmap's config. For that reason a null or HARDWARE config
                // becomes ARGB_8888 here.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // With flag g set, a JPEG that would decode as ARGB_8888 uses RGB_565 instead.
                // This check runs after the EXIF step, so a rotated JPEG can still end up as
                // RGB_565.
                if (decodeOptions.g && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                // A source whose outConfig is RGBA_F16 keeps RGBA_F16 unless HARDWARE was chosen.
                // For example, a requested ARGB_8888 with an F16 source decodes as RGBA_F16.
                options.inPreferredConfig =
                    if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config
                val metadata = imageSource.h()
                val context = decodeOptions.a
                val size = decodeOptions.d
                // When the metadata is G5.B_2 and size equals Q5.g_2.c, no sampling is done.
                // BitmapFactory instead scales from density metadata.o to the display density; for
                // example, 160 to 480 triples each side.
                if (metadata is G5.B_2 && size == Q5.g_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.o
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    if (outWidth > 0) {
                        val outHeight = options.outHeight
                        if (outHeight > 0) {
                            // For 90 or 270 degrees the stored bounds are swapped, so the target
                            // is compared against the upright image. A 4000x3000 image rotated 90
                            // degrees is treated as 3000 wide and 4000 high.
                            val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                            val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                            val scale = decodeOptions.e
                            val dstWidth = if (size == Q5.g_2.c) srcWidth else U5.e_2.d(size.a, scale)
                            val dstHeight = if (size == Q5.g_2.c) srcHeight else U5.e_2.d(size.b, scale)
                            // Sample sizes are the integer ratio rounded down to a power of two.
                            // For a 4000x3000 source and a 1000x1000 target, this gives
                            // highestOneBit(4) = 4 and highestOneBit(3) = 2. Ordinal 0 of scale
                            // takes the smaller value, 2; ordinal 1 takes the larger, 4.
                            val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                            val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                            var sampleSize = when (scale.ordinal) {
                                0 -> Math.min(widthSampleSize, heightSampleSize)
                                1 -> Math.max(widthSampleSize, heightSampleSize)
                                else -> throw G9.a_2(0)
                            }
                            // A target larger than the source gives a ratio of 0, and
                            // highestOneBit(0) is 0, so the sample size is clamped to 1.
                            if (sampleSize < 1) {
                                sampleSize = 1
                            }
                            options.inSampleSize = sampleSize
                            // The remaining scale is measured against the sampled size. With
                            // sample size 2, the 4000x3000 image decodes as 2000x1500, giving
                            // 1000/2000 = 0.5 and 1000/1500 ≈ 0.667. Ordinal 0 takes 0.667;
                            // ordinal 1 takes 0.5.
                            val sampled = sampleSize.toDouble()
                            val widthScale = dstWidth / (srcWidth / sampled)
                            val heightScale = dstHeight / (srcHeight / sampled)
                            var scaleFactor = when (scale.ordinal) {
                                0 -> Math.max(widthScale, heightScale)
                                1 -> Math.min(widthScale, heightScale)
                                else -> throw G9.a_2(0)
                            }
                            // When flag f is set, a factor above 1.0 is capped at 1.0, so the
                            // sampled image is never enlarged.
                            if (decodeOptions.f && scaleFactor > 1.0) {
                                scaleFactor = 1.0
                            }
                            val unscaled = scaleFactor == 1.0
                            options.inScaled = !unscaled
                            // The density pair expresses the remaining scale factor to BitmapFactory.
                            if (!unscaled) {
                                // BitmapFactory scales by inTargetDensity / inDensity, and putting
                                // Int.MAX_VALUE on one side keeps that ratio fine-grained without
                                // overflowing Int. For 0.667 the pair is MAX_VALUE and
                                // round(MAX_VALUE * 0.667); for 2.0 it is round(MAX_VALUE / 2.0)
                                // and MAX_VALUE.
                                if (scaleFactor > 1.0) {
                                    options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                                }
                            }
                        } else {
                            // A width or height of zero or less (unknown bounds) leaves the image
                            // unsampled and unscaled.
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // use closes bufferedSource after the full decode, so the source cannot be read
                // again after this line.
                var bitmap = bufferedSource.use { BitmapFactory.decodeStream(Nc.d_2(it, 2), null, options) }
                (exceptionCatchingSource.c as Exception?)?.let { throw it }
                // A read error in the wrapper's c is thrown just above, so reaching null here
                // means BitmapFactory could not decode the bytes.
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Tagging the bitmap with the display density lets the BitmapDrawable, built with
                // the same resources, draw it without density scaling.
                bitmap.density = context.resources.displayMetrics.densityDpi
                // Undo the EXIF flip and rotation.
                if (isFlipped || rotationDegrees > 0) {
                    // Worked example: a 400x300 bitmap rotated 90 degrees around (200,150) maps to
                    // left 50, top -50, right 350, bottom 350. The matrix is therefore translated
                    // by (-50, 50) and the result is drawn into a new 300x400 bitmap. The flip is
                    // applied before the rotation because postScale is called first.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    val outBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outBitmap).drawBitmap(bitmap, matrix, G5.n_2.a)
                    // The decoded bitmap is recycled once it has been drawn, so only outBitmap is
                    // used from here on.
                    bitmap.recycle()
                    bitmap = outBitmap
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The second argument is true whenever the image was sampled down or
                // density-scaled, and false for a decode at the original size.
                return G5.h_2(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            23 -> {
                val decoder = instance as G5.t_2
                val source = Vg.b_2.c(G5.q_2(decoder.b.i()))
                // use closes the source once Movie.decodeStream returns. A null movie, or one with
                // zero width or height, fails with IllegalStateException.
                val movie = source.use { Movie.decodeStream(it.I()) }
                if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                    throw IllegalStateException("Failed to decode GIF.")
                }
                val decodeOptions = decoder.c
                // RGB_565 is used for an opaque movie only when flag g is set. A HARDWARE request
                // becomes ARGB_8888, and any other config, including null, is passed through
                // unchanged.
                val config = if (movie.isOpaque && decodeOptions.g) {
                    Bitmap.Config.RGB_565
                } else if (decodeOptions.b == Bitmap.Config.HARDWARE) {
                    Bitmap.Config.ARGB_8888
                } else {
                    decodeOptions.b
                }
                val drawable = I5.b_2(movie, config, decodeOptions.e)
                val parameters = decodeOptions.l_2
                if (parameters.a["coil#repeat_count"] != null) {
                    throw ClassCastException()
                }
                // The drawable's q, r, s and t are set to fixed values, and invalidateSelf() then
                // makes it redraw with them.
                drawable.q = -1
                if (parameters.a["coil#animation_start_callback"] != null) {
                    throw ClassCastException()
                }
                if (parameters.a["coil#animation_end_callback"] != null) {
                    throw ClassCastException()
                }
                if (parameters.a["coil#animated_transformation"] != null) {
                    throw ClassCastException()
                }
                drawable.r = null
                drawable.s = S5.a_2.UNCHANGED
                drawable.t = false
                drawable.invalidateSelf()
                // Unlike the bitmap branch, this branch always passes false as the second
                // argument.
                return G5.h_2(drawable, false)
            }
            24 -> {
                val decoder = instance as G5.t_2
                // use closes the source after parsing, and a document with no root element fails
                // with IllegalArgumentException.
                val svg = decoder.b.i().use { B0.d_2.A(it.I()) }
                val root = svg.a_4 as Ga.U_2? ?: throw IllegalArgumentException("SVG document is empty")
                val viewBox = root.o
                val viewBoxRect =
                    if (viewBox == null) null else RectF(viewBox.b, viewBox.c, viewBox.c(), viewBox.d())
                val width: Float
                val height: Float
                // The intrinsic size comes from the viewBox when one is present; otherwise it
                // comes from d and e of svg.y().
                if (viewBoxRect != null) {
                    width = viewBoxRect.width()
                    height = viewBoxRect.height()
                } else {
                    if (svg.a_4 as Ga.U_2? == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    width = svg.y().d
                    if (svg.a_4 as Ga.U_2? == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    height = svg.y().e
                }
                val decodeOptions = decoder.c
                val scale = decodeOptions.e
                val size = decodeOptions.d
                // When size is Q5.g_2.c the intrinsic size becomes the target, with 512 used for
                // any side that is zero or negative. For example, width 0 and height 40 give a
                // 512x40 target.
                val dimensions = if (size == Q5.g_2.c) {
                    val fallbackHeight = if (height > 0.0f) height else 512.0f
                    val fallbackWidth = if (width > 0.0f) width else 512.0f
                    Pair(fallbackWidth, fallbackHeight)
                } else {
                    Pair(Ia.o_2.U(size.a, scale), Ia.o_2.U(size.b, scale))
                }
                val dstWidth = dimensions.first
                val dstHeight = dimensions.second
                val bitmapWidth: Int
                val bitmapHeight: Int
                // Worked example: a 100x50 SVG with a 200x200 target gives ratios 2 and 4. Ordinal
                // 0 uses 4 for a 400x200 bitmap; ordinal 1 uses 2 for 200x100. Both sides are
                // truncated by toInt().
                if (width > 0.0f && height > 0.0f) {
                    val widthRatio = dstWidth / width
                    val heightRatio = dstHeight / height
                    val multiplier = when (decodeOptions.e.ordinal) {
                        0 -> Math.max(widthRatio, heightRatio)
                        1 -> Math.min(widthRatio, heightRatio)
                        else -> throw G9.a_2(0)
                    }
                    bitmapWidth = (multiplier * width).toInt()
                    bitmapHeight = (multiplier * height).toInt()
                } else {
                    // Without a positive intrinsic width and height, the target size is used
                    // directly, rounded to whole pixels.
                    bitmapWidth = dstWidth.roundToInt()
                    bitmapHeight = dstHeight.roundToInt()
                }
                // When the document has no viewBox, one matching the intrinsic size is added so
                // the content can be scaled to the bitmap.
                if (viewBoxRect == null && width > 0.0f && height > 0.0f) {
                    val viewBoxRoot = svg.a_4 as Ga.U_2? ?: throw IllegalArgumentException("SVG document is empty")
                    viewBoxRoot.o = Ga.r_2(0.0f, 0.0f, width, height)
                }
                val widthRoot = svg.a_4 as Ga.U_2? ?: throw IllegalArgumentException("SVG document is empty")
                // The root width and height are set to 100%, so they resolve against the
                // canvas-sized viewport built below.
                widthRoot.r = Ga.K0_2.s("100%")
                val heightRoot = svg.a_4 as Ga.U_2? ?: throw IllegalArgumentException("SVG document is empty")
                heightRoot.s = Ga.K0_2.s("100%")
                val config = decodeOptions.b
                // A null or HARDWARE config becomes ARGB_8888 because the bitmap is drawn into
                // through a Canvas.
                val bitmap = Bitmap.createBitmap(
                    bitmapWidth, bitmapHeight,
                    if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
                )
                if (decodeOptions.l_2.a["coil#css"] != null) {
                    throw ClassCastException()
                }
                val canvas = Canvas(bitmap)
                val viewPort = Ga.r_2(0.0f, 0.0f, canvas.width.toFloat(), canvas.height.toFloat())
                val renderer = Ga.A0_2()
                renderer.a_4 = canvas
                renderer.b = svg
                // Before C0() runs, the renderer's state c and stacks d, e and f are set up, and
                // the state pushed onto d is a copy taken after f and h have been set.
                val renderRoot = svg.a_4 as Ga.U_2?
                if (renderRoot == null) {
                    SentryLogcatAdapter.w("SVGAndroidRenderer", "Nothing to render. Document is empty.")
                } else {
                    val rootViewBox = renderRoot.o
                    val preserveAspectRatio = renderRoot.n
                    renderer.c = Ga.y0_2()
                    renderer.d = Stack<Any?>()
                    renderer.G0(renderer.c as Ga.y0_2, Ga.T_2.b())
                    val rendererState = renderer.c as Ga.y0_2
                    rendererState.f = null
                    rendererState.h = false
                    (renderer.d as Stack<Any?>).push(Ga.y0_2(rendererState))
                    renderer.f = Stack<Any?>()
                    renderer.e = Stack<Any?>()
                    val overflow = renderRoot.d
                    if (overflow != null) {
                        (renderer.c as Ga.y0_2).h = overflow
                    }
                    renderer.C0()
                    // rootViewPort starts as a copy of the canvas-sized viewport. Its d and e are
                    // then replaced through the root's width and height lengths, which were set to
                    // 100% above.
                    val rootViewPort = Ga.r_2(viewPort)
                    val rootWidth = renderRoot.r
                    if (rootWidth != null) {
                        rootViewPort.d = rootWidth.c(renderer, rootViewPort.d)
                    }
                    val rootHeight = renderRoot.s
                    if (rootHeight != null) {
                        rootViewPort.e = rootHeight.c(renderer, rootViewPort.e)
                    }
                    renderer.p0(renderRoot, rootViewPort, rootViewBox, preserveAspectRatio)
                    renderer.B0()
                }
                // Always passes true as the second argument, unlike the GIF branch.
                return G5.h_2(BitmapDrawable(decodeOptions.a.resources, bitmap), true)
            }
            25 -> {
                val map = instance as Map<*, *>
                // The result is a sum with one term per entry, so it does not depend on iteration
                // order, and it may wrap on overflow. Each term is (127 * key hash) xor value
                // hash, because xor binds more loosely than *. Array values are hashed by content,
                // so equal-content arrays hash the same. A key hashing to 1 with value
                // intArrayOf(1), whose content hash is 32, adds 127 xor 32 = 95.
                var result = 0
                for (i in map.entries) {
                    val obj = i.key as String
                    val value = i.value
                    val _hashCode = obj.hashCode()
                    result += _hashCode * 127 xor (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value!!.hashCode()
                    })
                }
                return result
            }
            26 -> {
                val layoutDelegate = (instance as LayoutNode).layoutDelegate
                layoutDelegate.p.A = true
                val lookaheadPassDelegate = layoutDelegate.q
                // u is set only when q is not null; A on p is set in every case.
                if (lookaheadPassDelegate != null) {
                    lookaheadPassDelegate.u = true
                }
                return Unit
            }
            27 -> {
                val holder = instance as H6.e_2
                val factory = holder.e
                val core = holder.a
                val coreConfig = core.a
                val scope = holder.f
                val dispatcher = core.f
                // factory.c.get() is called on every invocation, so each new L6.v_2 receives
                // whatever that call returns at that moment.
                val provided = factory.c.get()
                val factoryDependency = factory.a
                return L6.v_2(
                    factory,
                    holder,
                    coreConfig,
                    scope,
                    dispatcher,
                    factoryDependency,
                    provided
                )
            }
            // The cast is the only work done; the same instance is returned.
            28 -> return instance as o0.e_2
            else -> {
                // Every case value not matched above reaches this branch, not only 29.
                Re.J_2.j((instance as I0.a0_2).c, null)
                return Unit
            }
        }
    }
}
