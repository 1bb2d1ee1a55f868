/*
 * Keeps the arguments of one composable call in six untyped slots, plus two ints and a tag set by
 * whichever secondary constructor built the object. Calling it casts the slots back to their types
 * and makes the matching composable call with the given composer. The primary constructor is
 * private, so only tags 0 to 3 can exist. Each constructor and its branch in invoke must agree on
 * which slot holds which argument, because a mismatch only shows up as a ClassCastException during
 * recomposition.
 */
package app.ui.image

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import border.LazyVideoAdPlayer
import coil.compose.AsyncImagePainter
import common.DateTimeUtils
import composable.ComposableLambda
import content.AppContext
import imageloader.ImageLoader
import kotlin.jvm.internal.Lambda
import layout.ContentScale
import runtime.updateChangedFlags
import slider.ButtonColors
import slider.ButtonContent
import app.slider.ButtonState
import slots.LayoutSlots

/**
 * Recomposes one of several composables, chosen by [tag], with the arguments it was
 * first called with.
 */
class ContentLambda private constructor(
    private val tag: Int,
    private val primaryInt: Int,
    private val secondaryInt: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * Builds tag 1. isCheckmark goes to primaryInt and is passed as the first argument of
     * LayoutSlots, while changed goes to secondaryInt and becomes the flags; the lambdas and the
     * context fill the slots from first to sixth in parameter order.
     */
    constructor(
        isCheckmark: Int,
        icons: ComposableLambda,
        texts: ComposableLambda,
        AppContext_icon: ComposableLambda,
        subtitle: ComposableLambda,
        actionsButton: AppContext,
        customButton: ComposableLambda,
        changed: Int,
    ) : this(1, isCheckmark, changed, icons, texts, AppContext_icon, subtitle, actionsButton, customButton)

    /**
     * Builds tag 2 with the slots out of parameter order: checkmarkContent, shape and colors take
     * first to third and modifier takes fourth, so branch 2 reads fourth before first. enabled
     * becomes primaryInt and indication secondaryInt.
     */
    constructor(
        modifier: Modifier,
        checkmarkContent: Shape,
        shape: ButtonState,
        colors: ButtonColors,
        adPlayer: LazyVideoAdPlayer?,
        border: ComposableLambda,
        enabled: Int,
        indication: Int,
    ) : this(2, enabled, indication, checkmarkContent, shape, colors, modifier, adPlayer, border)

    /**
     * Builds tag 3, which the else branch reads; the six function arguments keep parameter order,
     * transition becomes primaryInt and defaultFlags secondaryInt.
     */
    constructor(
        segmentListItem: ComposableLambda,
        segmentBarHeight: (Composer, Int) -> Unit,
        progressProvider: ComposableLambda,
        onValueChange: () -> Unit,
        onCompletionReportSent: () -> Unit,
        action: (Composer, Int) -> Unit,
        transition: Int,
        defaultFlags: Int,
    ) : this(
        3,
        transition,
        defaultFlags,
        segmentListItem,
        segmentBarHeight,
        progressProvider,
        onValueChange,
        onCompletionReportSent,
        action,
    )

    /**
     * Builds tag 0. painter is not stored, so contentScale sits in sixth and branch 0 passes null
     * in the painter position.
     */
    constructor(
        context: Any?,
        pageUrl: String?,
        imageLoader: ImageLoader,
        modifier: Modifier,
        contentDescription: (AsyncImagePainter.State) -> AsyncImagePainter.State,
        painter: ImageStateListener?,
        contentScale: ContentScale,
        changed: Int,
        defaults: Int,
    ) : this(0, changed, defaults, context, pageUrl, imageLoader, modifier, contentDescription, contentScale)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags are not read; every call uses the stored ints. Any tag other than 0,
        // 1 or 2 reaches the else branch, and the constructors only produce tag 3 for it.
        when (tag) {
            0 -> ImageContentWithTransform(
                first,
                second as String?,
                third as ImageLoader,
                fourth as Modifier,
                fifth as (AsyncImagePainter.State) -> AsyncImagePainter.State,
                null,
                sixth as ContentScale,
                composer,
                primaryInt or 1,
                secondaryInt,
            )

            1 -> LayoutSlots(
                primaryInt,
                first as ComposableLambda,
                second as ComposableLambda,
                third as ComposableLambda,
                fourth as ComposableLambda,
                fifth as AppContext,
                sixth as ComposableLambda,
                composer,
                updateChangedFlags(secondaryInt or 1),
            )

            2 -> ButtonContent(
                fourth as Modifier,
                first as Shape,
                second as ButtonState,
                third as ButtonColors,
                fifth as LazyVideoAdPlayer?,
                sixth as ComposableLambda,
                composer,
                updateChangedFlags(primaryInt or 1),
                secondaryInt,
            )

            else -> DateTimeUtils.ActionRow(
                first as ComposableLambda,
                second as (Composer, Int) -> Unit,
                third as ComposableLambda,
                fourth as () -> Unit,
                fifth as () -> Unit,
                sixth as (Composer, Int) -> Unit,
                composer,
                updateChangedFlags(primaryInt or 1),
                secondaryInt,
            )
        }
    }
}
