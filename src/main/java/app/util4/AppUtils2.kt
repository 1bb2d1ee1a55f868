/*
 * Collects unrelated top-level helpers: color blending and theme lookups for media-route dialogs,
 * packed-pair arithmetic, coroutine-context key matching, Compose screens, cards and grids,
 * pointer text-selection gestures, scope maps, content-type parsing, transport-stream clock
 * reading, byte-channel helpers and Kotlin reflection type building. Most functions stand alone,
 * but the theme helpers chain: isLightTheme, getControllerColor and getThemeResource feed
 * getRouterThemeId, getIconByAttrId and createThemedDialogContext, and blendArgb depends on
 * toLinear and fromLinear. The scope-map functions share one layout, built by createScopeMap,
 * grown by addScope and shrunk by removeScope and removeScopeFromAll: each key holds either one
 * scope object or a MutableScatterSet of scopes. The packed-pair helpers share another layout,
 * with the first value in the high 32 bits of a Long and the second in the low 32.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util4

import android.content.Context
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.pointerSlop
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.ClicksCounter
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.nearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.DefaultBackgroundColor
import androidx.compose.ui.text.DefaultColor
import androidx.compose.ui.text.DefaultFontSize
import androidx.compose.ui.text.DefaultLetterSpacing
import androidx.compose.ui.text.DefaultLineHeight
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.util.fastAll
import androidx.compose.ui.util.fastForEach
import androidx.constraintlayout.compose.State
import androidx.constraintlayout.compose.constraintLayoutId
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.media3.common.C
import androidx.media3.common.util.ParsableByteArray
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.rememberNavController
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.subscription.B2bProviderCategory
import buttons.AppButton
import dialogs.ConfirmDialogContent
import dialogs.DialogSurface
import endpoints.PageEndpoint
import events.AppEvent
import grid.GridItem
import handlers.HandlerAttributes
import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.ContentType
import io.ktor.http.parseHeaderValue
import app.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.writeFully
import io.ktor.utils.io.core.writeWhile
import io.sentry.compose.withSentryObservableEffect
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.KClassifierImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactoryImpl
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance
import player.PlaybackState
import providers.ProviderList
import providers.SecondaryProviderList
import theme.AppTheme
import app.theme2.Dimens
import theme.DividerColor
import topbar.TopBar
import topbar.TopBarTitle
import tv.app1001.android.R

/**
 * Base for handlers that receive events, messages and errors; subclasses must implement all three
 * callbacks, while canHandle is optional.
 */
abstract class AppUtils2 {
    abstract fun onEvent(event: AppEvent)

    abstract fun onMessage(msg: String)

    abstract fun onError(t: Throwable)

    /**
     * Accepts every attribute set by default, so a subclass only overrides this to decline some of
     * them.
     */
    open fun canHandle(attributes: HandlerAttributes): Boolean = true
}

/**
 * Blends two ARGB colors; the color channels are interpolated in linear space.
 */
fun blendArgb(fraction: Float, startColor: Int, endColor: Int): Int {
    // These early returns pin the ends: a fraction of 0 or less, or two identical colors, gives
    // startColor bit for bit, and a fraction of 1 or more gives endColor, so the ends never pick
    // up rounding drift.
    if (startColor == endColor || fraction <= 0f) {
        return startColor
    }
    if (fraction >= 1f) {
        return endColor
    }
    // Alpha is interpolated in plain 0..1 units, while only the red, green and blue channels pass
    // through toLinear; masking with 0xff after the shift drops the sign bits that an opaque
    // color, stored as a negative Int, carries.
    val startA = (startColor shr 24 and 0xff) / 255f
    val startR = toLinear((startColor shr 16 and 0xff) / 255f)
    val startG = toLinear((startColor shr 8 and 0xff) / 255f)
    val startB = toLinear((startColor and 0xff) / 255f)
    val endR = toLinear((endColor shr 16 and 0xff) / 255f)
    val endG = toLinear((endColor shr 8 and 0xff) / 255f)
    val endB = toLinear((endColor and 0xff) / 255f)
    val a = ((endColor shr 24 and 0xff) / 255f - startA) * fraction + startA
    // Example: blending opaque black into opaque white at 0.5 gives linear 0.5 per channel, which
    // fromLinear maps to about 0.735, so each channel becomes 188, not the 128 that plain
    // averaging would give.
    val r = (endR - startR) * fraction + startR
    val g = (endG - startG) * fraction + startG
    val b = (endB - startB) * fraction + startB
    val red = fromLinear(r) * 255f
    val green = fromLinear(g) * 255f
    val blue = fromLinear(b) * 255f
    // Each channel is rounded back to 0..255 and shifted into ARGB order; an alpha of 255 shifted
    // left by 24 gives a negative Int, which is the normal ARGB form.
    return (Math.round(a * 255f) shl 24) or (Math.round(red) shl 16) or (Math.round(green) shl 8) or Math.round(blue)
}

@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
fun <E : CoroutineContext.Element> CoroutineContext.Element.getPolymorphicElement(key: CoroutineContext.Key<E>): E? {
    // A polymorphic key matches when it is a super-key of this element's own key and tryCast
    // accepts the element; otherwise the result is null.
    if (key is AbstractCoroutineContextKey<*, *>) {
        return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    }
    // For a plain key, only ContinuationInterceptor.Key returns this element; every other key
    // gives null.
    return if (ContinuationInterceptor.Key === key) this as E else null
}

fun getControllerColor(context: Context): Int {
    // Returns the color -1 when its contrast ratio against the theme's colorPrimary is at least
    // 3.0, and the other constant otherwise; getRouterThemeId compares against that second
    // constant.
    if (ColorUtils.calculateContrast(-1, getThemeColor(context, R.attr.colorPrimary)) >= 3.0) {
        return -1
    }
    return -570425344
}

fun getDisabledAlpha(context: Context): Float {
    val value = TypedValue()
    // Uses the theme's android disabledAlpha when it resolves, and falls back to 0.5 when it does
    // not.
    if (context.theme.resolveAttribute(android.R.attr.disabledAlpha, value, true)) {
        return value.float
    }
    return 0.5f
}

/**
 * Checks hasExtension first, so an absent extension gives null instead of the extension's default
 * value.
 */
fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, T>,
): T? = if (hasExtension(extension)) getExtension(extension) else null

/**
 * Returns null when the index is at or past the number of repeated values stored for the
 * extension.
 */
fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
    index: Int,
): T? = if (index < getExtensionCount(extension)) getExtension(extension, index) else null

fun getIconByAttrId(context: Context, attrId: Int): Drawable? {
    // A resource id of 0 is read when the attribute is not set; the styled array is recycled only
    // after that read, because a recycled array must not be read again.
    val array = context.obtainStyledAttributes(intArrayOf(attrId))
    val drawable = AppCompatResources.getDrawable(context, array.getResourceId(0, 0))
    // In a light theme the drawable is tinted, and the !! means the attribute must resolve to a
    // drawable there; in a dark theme a null drawable is returned as it is.
    if (isLightTheme(context)) {
        drawable!!.setTint(ContextCompat.getColor(context, R.color.mr_dynamic_dialog_icon_light))
    }
    array.recycle()
    return drawable
}

fun getRouterThemeId(context: Context): Int {
    // Maps the two-by-two choice: a light theme gives Light or Light_DarkControlPanel, and a dark
    // theme gives LightControlPanel or the base theme, depending on whether getControllerColor
    // returned its second constant.
    if (isLightTheme(context)) {
        if (getControllerColor(context) == -570425344) {
            return R.style.Theme_MediaRouter_Light
        }
        return R.style.Theme_MediaRouter_Light_DarkControlPanel
    }
    if (getControllerColor(context) == -570425344) {
        return R.style.Theme_MediaRouter_LightControlPanel
    }
    return R.style.Theme_MediaRouter
}

@Suppress("DEPRECATION")
fun getThemeColor(context: Context, attr: Int): Int {
    val value = TypedValue()
    // The resolve result is ignored; an unresolved attribute leaves the TypedValue fields at 0, so
    // the function then returns 0.
    context.theme.resolveAttribute(attr, value, true)
    // A nonzero resourceId means the attribute points at a color resource, which is loaded through
    // the resources; otherwise data holds the color inline.
    if (value.resourceId != 0) {
        return context.resources.getColor(value.resourceId)
    }
    return value.data
}

fun getThemeResource(context: Context, attr: Int): Int {
    val value = TypedValue()
    // Returns 0 when the attribute does not resolve, which callers such as
    // createThemedDialogContext test against.
    if (context.theme.resolveAttribute(attr, value, true)) {
        return value.resourceId
    }
    return 0
}

fun isLightTheme(context: Context): Boolean {
    val value = TypedValue()
    // True only when the attribute resolves and its data is nonzero; a theme that does not define
    // it counts as dark.
    return context.theme.resolveAttribute(R.attr.isLightTheme, value, true) && value.data != 0
}

/**
 * fastAll is true for an empty change list, so an event with no changes counts as a mouse event.
 */
fun PointerEvent.isMouseEvent(): Boolean = changes.fastAll { it.type == PointerType.Mouse }

@OptIn(ExperimentalStdlibApi::class)
fun CoroutineContext.Element.minusPolymorphicKey(key: CoroutineContext.Key<*>): CoroutineContext {
    // Mirrors getPolymorphicElement: the element is dropped, giving EmptyCoroutineContext, only
    // when the key matches it; otherwise the element is kept unchanged.
    if (key is AbstractCoroutineContextKey<*, *>) {
        return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    }
    return if (ContinuationInterceptor.Key === key) EmptyCoroutineContext else this
}

fun parseContentType(value: String): ContentType {
    // A blank header means any type rather than an error.
    if (value.isBlank()) {
        return ContentType.Any
    }
    // Only the last comma-separated value is used, along with its parameters.
    val headerValue = parseHeaderValue(value).last()
    val parts = headerValue.value
    val slash = parts.indexOf('/')
    // A value without a slash is accepted only when it is a lone "*"; "text" alone throws.
    if (slash == -1) {
        if (parts.trim() != "*") {
            throw BadContentTypeFormatException(value)
        }
        return ContentType.Any
    }
    val type = parts.substring(0, slash).trim()
    if (type.isEmpty()) {
        throw BadContentTypeFormatException(value)
    }
    val subtype = parts.substring(slash + 1).trim()
    // Spaces are checked after trimming, so " text / html " passes while "te xt/html" throws.
    if (type.contains(' ') || subtype.contains(' ')) {
        throw BadContentTypeFormatException(value)
    }
    // "text/" throws for its empty subtype and "a/b/c" throws because its subtype "b/c" still
    // holds a slash.
    if (subtype.isEmpty() || subtype.contains('/')) {
        throw BadContentTypeFormatException(value)
    }
    // Example: "text/html; charset=utf-8" gives type text, subtype html and the charset parameter.
    return ContentType(type, subtype, headerValue.params)
}

/**
 * Runs the query with no cancellation signal, so the call cannot be cancelled.
 */
fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery): Cursor = db.query(sqLiteQuery, null)

/**
 * Reads the program clock reference of a transport stream packet with the given PID, or
 * [C.TIME_UNSET] if the packet does not carry one.
 */
fun readPcrFromPacket(packetBuffer: ParsableByteArray, startOfPacket: Int, pcrPid: Int): Long {
    // Positions the reader at the packet start; every read below advances it, so the order of the
    // checks matters.
    packetBuffer.setPosition(startOfPacket)
    // Needs the 4-byte header plus at least one more byte, or no clock is reported.
    if (packetBuffer.bytesLeft() < 5) {
        return C.TIME_UNSET
    }
    val tsPacketHeader = packetBuffer.readInt()
    // Packets with bit 0x800000 of the header set are rejected.
    if ((tsPacketHeader and 0x800000) != 0) {
        return C.TIME_UNSET
    }
    // Bits 0x1fff00, shifted right by 8, form the 13-bit PID, which must equal pcrPid.
    if ((tsPacketHeader and 0x1fff00) shr 8 != pcrPid) {
        return C.TIME_UNSET
    }
    // Short-circuiting keeps the reads in order: bit 0x20 must be set before the length byte is
    // read, that byte must be at least 7 with 7 bytes left, and only then is the flags byte read
    // and tested for bit 0x10.
    if ((tsPacketHeader and 0x20) != 0 &&
        packetBuffer.readUnsignedByte() >= 7 &&
        packetBuffer.bytesLeft() >= 7 &&
        (packetBuffer.readUnsignedByte() and 0x10) == 16
    ) {
        val pcrBytes = ByteArray(6)
        packetBuffer.readBytes(pcrBytes, 0, 6)
        // Builds a 33-bit value from the top of the six bytes: four whole bytes shifted by 25, 17,
        // 9 and 1, plus the top bit of the fifth; for example, bytes 0, 0, 0, 1, 0x80 give 2 or 1,
        // which is 3.
        return ((pcrBytes[0].toLong() and 0xffL) shl 25) or
            ((pcrBytes[1].toLong() and 0xffL) shl 17) or
            ((pcrBytes[2].toLong() and 0xffL) shl 9) or
            ((pcrBytes[3].toLong() and 0xffL) shl 1) or
            ((pcrBytes[4].toLong() and 0xffL) shr 7)
    }
    return C.TIME_UNSET
}

/**
 * Remembers the nav controller and attaches Sentry's observable effect to it, passing any extra
 * navigators through.
 */
@Composable
fun rememberObservableNavController(vararg navigators: Navigator<out NavDestination>): NavHostController =
    rememberNavController(*navigators).withSentryObservableEffect()

/**
 * Returns true only when the scope was present; a set that becomes empty takes its key with it, so
 * a key never maps to an empty set.
 */
fun MutableScatterMap<Any, Any>.removeScope(key: Any, scope: Any): Boolean {
    val value = this[key] ?: return false
    if (value is MutableScatterSet<*>) {
        @Suppress("UNCHECKED_CAST")
        val set = value as MutableScatterSet<Any>
        val removed = set.remove(scope)
        if (removed && set.isEmpty()) {
            remove(key)
        }
        return removed
    }
    // A single stored scope is compared with ==, and a match removes the key.
    if (value == scope) {
        remove(key)
        return true
    }
    return false
}

fun MutableScatterMap<Any, Any>.removeScopeFromAll(scope: Any) {
    // Drops every key whose set becomes empty after the removal, or whose single value is this
    // exact scope object.
    removeIf { _, value ->
        if (value is MutableScatterSet<*>) {
            @Suppress("UNCHECKED_CAST")
            val set = value as MutableScatterSet<Any>
            set.remove(scope)
            set.isEmpty()
        } else {
            value === scope
        }
    }
}

/**
 * Returns a style in which every unspecified field holds a concrete default, so later layout code
 * never sees unspecified values; fields already set are kept.
 */
fun resolveTextStyleDefaults(style: TextStyle, direction: LayoutDirection): TextStyle {
    val spanStyle = style.spanStyle
    val resolvedSpanStyle = SpanStyle(
        spanStyle.textForegroundStyle.takeOrElse { TextForegroundStyle.from(DefaultColor) },
        if (spanStyle.fontSize.isUnspecified) DefaultFontSize else spanStyle.fontSize,
        spanStyle.fontWeight ?: FontWeight.Normal,
        FontStyle(spanStyle.fontStyle?.value ?: 0),
        FontSynthesis(spanStyle.fontSynthesis?.value ?: 65535),
        spanStyle.fontFamily ?: FontFamily.Default,
        spanStyle.fontFeatureSettings ?: "",
        if (spanStyle.letterSpacing.isUnspecified) DefaultLetterSpacing else spanStyle.letterSpacing,
        BaselineShift(spanStyle.baselineShift?.multiplier ?: 0f),
        spanStyle.textGeometricTransform ?: TextGeometricTransform.None,
        spanStyle.localeList ?: LocaleList.current,
        spanStyle.background.takeOrElse { DefaultBackgroundColor },
        spanStyle.textDecoration ?: TextDecoration.None,
        spanStyle.shadow ?: Shadow.None,
        null,
        spanStyle.drawStyle ?: Fill,
    )

    val paragraphStyle = style.paragraphStyle
    val textAlign = if (paragraphStyle.textAlign == TextAlign.Unspecified) TextAlign.Start else paragraphStyle.textAlign
    // Content becomes ContentOrLtr or ContentOrRtl and Unspecified becomes plain Ltr or Rtl,
    // following the layout direction; for example, Unspecified in an Rtl layout becomes Rtl.
    val textDirection = when (paragraphStyle.textDirection) {
        TextDirection.Content -> when (direction) {
            LayoutDirection.Ltr -> TextDirection.ContentOrLtr
            LayoutDirection.Rtl -> TextDirection.ContentOrRtl
        }
        TextDirection.Unspecified -> when (direction) {
            LayoutDirection.Ltr -> TextDirection.Ltr
            LayoutDirection.Rtl -> TextDirection.Rtl
        }
        else -> paragraphStyle.textDirection
    }
    // platformStyle and lineHeightStyle are copied unchanged, so they may remain null, while the
    // other paragraph fields get concrete defaults.
    val resolvedParagraphStyle = ParagraphStyle(
        textAlign,
        textDirection,
        if (paragraphStyle.lineHeight.isUnspecified) DefaultLineHeight else paragraphStyle.lineHeight,
        paragraphStyle.textIndent ?: TextIndent.None,
        paragraphStyle.platformStyle,
        paragraphStyle.lineHeightStyle,
        if (paragraphStyle.lineBreak == LineBreak.Unspecified) LineBreak.Simple else paragraphStyle.lineBreak,
        if (paragraphStyle.hyphens == Hyphens.Unspecified) Hyphens.None else paragraphStyle.hyphens,
        paragraphStyle.textMotion ?: TextMotion.Static,
    )
    return TextStyle(resolvedSpanStyle, resolvedParagraphStyle, style.platformStyle)
}

/** Rounds both floats of a packed pair to the nearest ints, packed the same way. */
fun roundPackedFloats(packed: Long): Long {
    // The high half is read as the first float and the low half as the second; Math.round rounds
    // halves up, so 1.5 gives 2 and -2.5 gives -2.
    val first = Math.round(Float.fromBits((packed shr 32).toInt()))
    val second = Math.round(Float.fromBits((packed and 0xffffffffL).toInt()))
    // The low int is masked to 32 bits so that a negative second value does not sign-extend over
    // the first.
    return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
}

@Composable
fun ProviderSelectionScreen(
    category: B2bProviderCategory,
    providers: ArrayList<Any>,
    secondaryProviders: ArrayList<Any>,
    onProviderClick: (Any) -> Unit,
    onHaveVoucher: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier,
    onSecondaryProviderClick: (Any) -> Unit,
) {
    // The title depends only on the category, and this when must cover every category value.
    val titleRes = when (category) {
        B2bProviderCategory.TELCO_ISP -> R.string.telecomIspProviders
        B2bProviderCategory.VOUCHER -> R.string.voucherProviders
    }
    // The outer column fills the screen, paints the theme background and keeps its content clear
    // of the system bars.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background, RectangleShape)
            .systemBarsPadding(),
    ) {
        TopBar(
            backgroundColor = AppTheme.colors.background,
            modifier = Modifier.fillMaxWidth(),
            content = { TopBarTitle(title = stringResource(titleRes), onBack = onBack) },
        )
        // Only this inner column scrolls, so the top bar stays fixed while the provider lists
        // scroll under it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(R.string.chooseProviderSubtitle),
                    modifier = Modifier.padding(top = 16.dp),
                    color = AppTheme.colors.onBackground,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.body1,
                )
                ProviderList(providers, onProviderClick)
            }
            SecondaryProviderList(secondaryProviders, onSecondaryProviderClick)
            // Only the voucher category shows the divider and the button that calls onHaveVoucher.
            if (category == B2bProviderCategory.VOUCHER) {
                // Divider line above the voucher button
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(DividerColor, RectangleShape),
                ) {}
                AppButton(stringResource(R.string.gotCoupon), onHaveVoucher, "", Modifier.fillMaxWidth())
            }
        }
    }
}

fun setIndeterminateProgressBarColor(context: Context, progressBar: ProgressBar) {
    // Determinate bars are left untouched.
    if (!progressBar.isIndeterminate) {
        return
    }
    val color = ContextCompat.getColor(
        context,
        if (isLightTheme(context)) {
            R.color.mr_cast_progressbar_progress_and_thumb_light
        } else {
            R.color.mr_cast_progressbar_progress_and_thumb_dark
        },
    )
    // SRC_IN replaces the drawable's colors with the chosen color while keeping its shape.
    progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@Composable
fun DefaultCard(
    modifier: Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = MaterialTheme.colors.surface,
    border: BorderStroke? = null,
    elevation: Dp = 1.dp,
    content: @Composable () -> Unit,
) {
    // The content color is derived from the background, so text and icons follow the chosen
    // surface color.
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColorFor(backgroundColor),
        border = border,
        elevation = elevation,
        content = content,
    )
}

/** Truncates both floats of a packed pair to ints, packed the same way. */
fun truncatePackedFloats(packed: Long): Long {
    // Float.toInt truncates toward zero and saturates, so 1.9 gives 1, -1.9 gives -1, NaN gives 0
    // and values too large for an Int clamp to the Int limits.
    val first = Float.fromBits((packed shr 32).toInt()).toInt()
    val second = Float.fromBits((packed and 0xffffffffL).toInt()).toInt()
    return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
}

@Composable
fun ClickableCard(
    onClick: () -> Unit,
    modifier: Modifier,
    shape: Shape,
    contentColor: Color = contentColorFor(MaterialTheme.colors.surface),
    elevation: Dp = 1.dp,
    content: @Composable () -> Unit,
) {
    // The background is always the theme surface color; only the content color can be changed by
    // the caller.
    val backgroundColor = MaterialTheme.colors.surface
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = true,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        border = null,
        elevation = elevation,
        interactionSource = null,
        content = content,
    )
}

/** Converts both ints of a packed pair to floats, packed as their raw bits. */
fun packedIntsToFloats(packed: Long): Long {
    // Each int becomes a float and is stored as raw bits; ints larger in size than 2^24 can lose
    // precision in the conversion.
    val first = (packed shr 32).toInt().toFloat().toRawBits().toLong()
    return (((packed and 0xffffffffL).toInt().toFloat().toRawBits().toLong()) and 0xffffffffL) or (first shl 32)
}

fun toLinear(component: Float): Float {
    // Below the threshold the curve is a straight line divided by 12.92; above it a power of 2.4
    // applies, so 0.5 maps to about 0.214.
    if (component <= 0.04045f) {
        return component / 12.92f
    }
    return Math.pow(((component + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

fun createTypeInfo(kClass: KClass<*>, kType: KType?, reifiedType: Type): TypeInfo =
    TypeInfo(type = kClass, reifiedType = reifiedType, kotlinType = kType)

@Composable
fun ItemGrid(
    items: List<Any>,
    columns: Int,
    itemPadding: Dp,
    onClick: (Any) -> Unit,
    itemVariant: Int,
) {
    // Padding and spacing come from Dimens, and some of these values are computed by calls while
    // the vertical padding is a fixed value.
    val horizontalPadding = Dimens.gridHorizontalPadding()
    val verticalPadding = Dimens.GridVerticalPadding
    val rowSpacing = Dimens.gridRowSpacing()
    val columnSpacing = Dimens.gridColumnSpacing()
    // One modifier is built once and shared by every item, so all items get the same padding and
    // an 8dp rounded clip.
    val itemModifier = Modifier
        .padding(itemPadding)
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
        verticalArrangement = Arrangement.spacedBy(rowSpacing),
        horizontalArrangement = Arrangement.spacedBy(columnSpacing),
    ) {
        items(items) { item ->
            GridItem(item, itemModifier, itemPadding, onClick, itemVariant)
        }
    }
}

fun Output.writeByteBuffer(bb: ByteBuffer) {
    val limit = bb.limit()
    writeWhile { chunk ->
        val size = minOf(bb.remaining(), chunk.writeRemaining)
        bb.limit(bb.position() + size)
        chunk.writeFully(bb)
        // The original limit must be restored before hasRemaining, or the loop would see the
        // narrowed limit and stop early; an empty buffer writes nothing and ends the loop at once.
        bb.limit(limit)
        bb.hasRemaining()
    }
}

/**
 * Uses the same layout as the other packed-pair helpers, with the low int masked so it cannot
 * sign-extend.
 */
fun packInts(first: Int, second: Int): Long = (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)

fun fromLinear(component: Float): Float {
    // The inverse of toLinear: a linear segment times 12.92 below the threshold, and a power of
    // 1/2.4 scaled by 1.055 minus 0.055 above it.
    if (component <= 0.0031308f) {
        return component * 12.92f
    }
    return (Math.pow(component.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

@Composable
fun ConfirmationDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Nothing is composed while the dialog is hidden, so its state is dropped when it is hidden.
    if (!visible) {
        return
    }
    // onDismiss serves both an outside dismiss request and the content's own dismiss action.
    DialogSurface(onDismissRequest = onDismiss) {
        ConfirmDialogContent(onConfirm = onConfirm, onDismiss = onDismiss)
    }
}

/** Waits until every pointer of an event has gone up and returns that event. */
suspend fun AwaitPointerEventScope.awaitAllUp(): PointerEvent {
    var event: PointerEvent
    do {
        // Reads the Main pass and uses the consumption-ignoring up check, so ups already consumed
        // by other handlers still count; the loop ends only when all changes in a single event are
        // up.
        event = awaitPointerEvent(PointerEventPass.Main)
    } while (!event.changes.fastAll { it.changedToUpIgnoreConsumed() })
    return event
}

fun createNavController(context: Context): NavHostController {
    // Registers the Compose and dialog navigators so that composable and dialog destinations can
    // be navigated.
    val navController = NavHostController(context)
    navController.navigatorProvider.addNavigator(ComposeNavigator())
    navController.navigatorProvider.addNavigator(DialogNavigator())
    return navController
}

suspend fun AwaitPointerEventScope.mouseSelection(
    observer: MouseSelectionObserver,
    clicksCounter: ClicksCounter,
    down: PointerEvent,
) {
    // The counter must see this down before clicks is read, so that a second quick click is
    // counted as 2.
    clicksCounter.update(down.changes[0])
    val downChange = down.changes[0]
    // One click selects by character, two select a word, and any other count selects a paragraph.
    val selectionAdjustment = when (clicksCounter.clicks) {
        1 -> SelectionAdjustment.None
        2 -> SelectionAdjustment.Word
        else -> SelectionAdjustment.Paragraph
    }
    // If the observer declines the start, the gesture ends without tracking a drag or calling
    // onDragDone.
    if (!observer.onStart(downChange.position, selectionAdjustment)) {
        return
    }
    // Word and paragraph selections count as consumed from the start, so their final up is
    // consumed even when the pointer never moves.
    var dragConsumed = selectionAdjustment != SelectionAdjustment.None
    val shouldConsumeUp = drag(downChange.id) {
        if (observer.onDrag(it.position, selectionAdjustment)) {
            it.consume()
            dragConsumed = true
        }
    }
    // drag returns true when it ends with the pointer up, and only then, after a consumed drag,
    // are the up changes consumed.
    if (shouldConsumeUp && dragConsumed) {
        currentEvent.changes.fastForEach {
            if (it.changedToUp()) {
                it.consume()
            }
        }
    }
    // Called whether the drag ended with an up or was cancelled, once the start was accepted.
    observer.onDragDone()
}

suspend fun AwaitPointerEventScope.touchSelection(observer: TextDragObserver, down: PointerEvent) {
    try {
        val firstDown = down.changes.first()
        // A null result means the pointer went up or the gesture was cancelled before the long
        // press, and no selection starts.
        val secondDown = awaitLongPressOrCancellation(firstDown.id) ?: return
        val slop = viewConfiguration.pointerSlop(firstDown.type)
        // The selection starts only if the pointer stayed within touch slop of its first position
        // until the long press fired.
        val withinSlop = (firstDown.position - secondDown.position).getDistance() < slop
        if (!withinSlop) {
            return
        }
        observer.onStart(secondDown.position)
        // Every move is passed on as a delta and consumed, so parent scroll handlers do not also
        // react to it.
        val dragCompletedWithUp = drag(secondDown.id) {
            observer.onDrag(it.positionChange())
            it.consume()
        }
        // An up ends the selection with onStop after its changes are consumed; a cancelled drag
        // calls onCancel instead.
        if (dragCompletedWithUp) {
            currentEvent.changes.fastForEach {
                if (it.changedToUp()) {
                    it.consume()
                }
            }
            observer.onStop()
        } else {
            observer.onCancel()
        }
    } catch (e: CancellationException) {
        observer.onCancel()
        throw e
    }
}

fun MutableScatterMap<Any, Any>.addScope(key: Any, scope: Any) {
    // A first scope is stored as is, a further scope is added to the existing set, and a second
    // distinct scope turns the single value into a set of both.
    compute(key) { _, value ->
        when (value) {
            null -> scope
            is MutableScatterSet<*> -> {
                @Suppress("UNCHECKED_CAST")
                (value as MutableScatterSet<Any>).add(scope)
                value
            }
            else -> if (value !== scope) {
                val set = MutableScatterSet<Any>()
                set.add(value)
                set.add(scope)
                set
            } else {
                value
            }
        }
    }
}

/** Replaces a primitive JVM type by its wrapper class type when a boxed type is needed. */
fun boxTypeIfNeeded(possiblyPrimitiveType: Any, needBoxedType: Boolean): Any {
    // Without the flag the input is returned unchanged, whatever its type.
    if (!needBoxedType) {
        return possiblyPrimitiveType
    }
    // With the flag the input must be a JvmType, since the cast throws otherwise; only primitives
    // with a known primitive type are replaced.
    val type = possiblyPrimitiveType as JvmType
    if (type is JvmType.Primitive) {
        val primitiveType = type.jvmPrimitiveType
        if (primitiveType != null) {
            // Converts the wrapper's dotted name to its internal slash form, such as
            // java/lang/Integer for int.
            val internalName = JvmClassName.byFqNameWithoutInnerClasses(primitiveType.wrapperFqName).internalName
            return JvmTypeFactoryImpl.createObjectType(internalName)
        }
    }
    return type
}

suspend fun DelegatableNode.bringNodeIntoView(bounds: () -> Rect?) {
    // Does nothing when the node is detached or has no bring-into-view ancestor.
    if (!node.isAttached) {
        return
    }
    val parent = nearestAncestor(Nodes.BringIntoView) ?: return
    val layoutCoordinates = requireLayoutCoordinates()
    // The ancestor evaluates bounds lazily; a null result falls back to the node's whole size as a
    // rectangle at its local origin.
    parent.bringIntoView(layoutCoordinates) {
        bounds() ?: layoutCoordinates.size.toSize().toRect()
    }
}

/**
 * Registers each measurable in the state under its layoutId, then its constraintLayoutId, in that
 * order of precedence.
 */
fun buildMapping(state: State, measurables: List<Measurable>) {
    measurables.fastForEach { measurable ->
        // Measurables without any id get a fresh unique one
        val id = measurable.layoutId ?: measurable.constraintLayoutId ?: Any()
        state.map(id, measurable)
    }
}

fun ByteReadChannel.cancelChannel() {
    // Cancels the channel with a CancellationException carrying a fixed message.
    cancel(CancellationException("Channel has been cancelled"))
}

/**
 * Creates the empty map used by addScope, removeScope and removeScopeFromAll.
 */
fun createScopeMap(): MutableScatterMap<Any, Any> = MutableScatterMap()

suspend fun ByteReadChannel.copyToAndClose(channel: ByteWriteChannel, limit: Long): Long {
    // Copies at most limit bytes and returns the count; the destination is closed only after
    // copyTo returns normally, even when fewer bytes were copied.
    val count = copyTo(channel, limit)
    channel.close()
    return count
}

/**
 * Replaces every occurrence of the placeholder made from pageIdKey in braces, matching case; for
 * example, "/pages/{id}" with key id and page id 42 gives "/pages/42", and a template without the
 * placeholder is returned unchanged.
 */
fun PageEndpoint.urlFor(page: Page): String =
    urlTemplate.replace("{" + pageIdKey + "}", page.id, false)

/**
 * Same substitution as the Page overload, but takes the id directly.
 */
fun PageEndpoint.urlFor(pageId: String): String =
    urlTemplate.replace("{" + pageIdKey + "}", pageId, false)

fun createThemedDialogContext(context: Context, useAlertDialogTheme: Boolean): ContextThemeWrapper {
    // An unresolved dialog theme attribute yields 0, so the wrapper then adds no theme of its own.
    val themeId = getThemeResource(context, if (useAlertDialogTheme) R.attr.alertDialogTheme else R.attr.dialogTheme)
    val wrapper = ContextThemeWrapper(context, themeId)
    // Only a theme that defines mediaRouteTheme gets the router theme layered on top, and that
    // theme is chosen from the wrapped context.
    if (getThemeResource(wrapper, R.attr.mediaRouteTheme) != 0) {
        return ContextThemeWrapper(wrapper, getRouterThemeId(wrapper))
    }
    return wrapper
}

fun createType(
    classifier: KClassifier,
    arguments: List<KTypeProjection>,
    nullable: Boolean,
    annotations: List<Annotation>,
): KType {
    // Only classifiers backed by a descriptor are supported; any other classifier throws
    // KotlinReflectionInternalError.
    val descriptor = (classifier as? KClassifierImpl)?.descriptor
        ?: throw KotlinReflectionInternalError(
            "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})",
        )
    val typeConstructor = descriptor.typeConstructor
    val parameters = typeConstructor.parameters
    // The argument count must equal the number of type parameters, and a mismatch throws
    // IllegalArgumentException.
    if (parameters.size != arguments.size) {
        throw IllegalArgumentException(
            "Class declares " + parameters.size + " type parameters, but " + arguments.size + " were provided.",
        )
    }
    // Type annotations are not carried over; both cases use empty attributes
    val typeAttributes = if (annotations.isEmpty()) TypeAttributes.Empty else TypeAttributes.Empty
    val typeParameters = typeConstructor.parameters
    // Each projection maps by position onto the type constructor's parameters.
    val typeArguments = arguments.mapIndexed { index, projection ->
        val type = (projection.type as KTypeImpl?)?.type
        when (projection.variance) {
            // A projection with a variance must carry a type, because the !! throws on null.
            KVariance.INVARIANT -> TypeProjectionImpl(Variance.INVARIANT, type!!)
            KVariance.IN -> TypeProjectionImpl(Variance.IN_VARIANCE, type!!)
            KVariance.OUT -> TypeProjectionImpl(Variance.OUT_VARIANCE, type!!)
            // A null variance means a star projection, built from the type parameter at the same
            // index.
            null -> StarProjectionImpl(typeParameters[index])
        }
    }
    val simpleType = KotlinTypeFactory.simpleType(typeAttributes, typeConstructor, typeArguments, nullable)
    // The resulting KType is created without a Java type supplier.
    return KTypeImpl(simpleType, null)
}

/**
 * Starts as null and then follows every back-stack entry the flow emits.
 */
@Composable
fun NavController.currentBackStackEntryAsState(): androidx.compose.runtime.State<NavBackStackEntry?> =
    currentBackStackEntryFlow.collectAsState(null)

/**
 * Discards everything until the channel ends and returns how many bytes were dropped.
 */
suspend fun ByteReadChannel.discardAll(): Long = discard(Long.MAX_VALUE)
