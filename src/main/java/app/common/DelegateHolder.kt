/*
 * Gives one class many interface roles by keeping a single untyped object and casting it to
 * whatever type each method needs. The roles are content-info building, canvas transforms, event
 * listeners, focus and keyboard handling, menu callbacks, profile-install result logging,
 * ad-wrapper resolution, rope balancing and analytics backend setup. Each constructor stores the
 * object for one role, so only that role's methods can run on a given instance. The others fail
 * with ClassCastException on their cast. The methods share no state beyond that object, and none
 * requires calls in a fixed order.
 */
package app.common

import actionbar.ToolbarMenuHost
import vast.model.Ad
import ads.WrapperAd
import analytics.Backend
import analytics.DataBackend
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.ui.graphics.Canvas
import androidx.core.view.ContentInfoCompat
import androidx.core.view.d_2
import androidx.dynamicanimation.animation.h_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.b0_2
import androidx.profileinstaller.ProfileInstallReceiver
import backend.BitmovinLog
import backend.HttpDataBackend
import bytes.ByteSequence
import bytes.RopeBytes
import com.bitmovin.analytics.api.AnalyticsConfig
import compat.ContentBuilders
import config.CacheDuration
import config.LogLevel
import content.SourceWrapper
import dom.XmlNode
import drawing.CanvasTransform
import errors.AdError
import errors.AdErrorCode
import events.ListenerRegistry
import flow.MutableStateFlow2
import flow.ViewStateFlow
import geometry.Sizes
import graphics.GraphicsPath
import handler.SerializerModule
import app.ktor.KtorFunctionAdapter
import interceptors.RequestLogging
import io.ktor.util.internal.LockFreeLinkedListNode
import io.sentry.android.core.SentryLogcatAdapter
import json.JsonStringEncoder
import logging.Logger
import logging.Loggers
import okhttp3.OkHttpClient
import outcome.Failure
import outcome.Success
import parser.AdParser
import app.playback.events.PlaybackHost
import results.ResultCallback
import runtime.Loader
import runtime.Phase
import scope.HeapStorage
import sdk.ImaAdsComponentsProvider
import serialization.Encoder
import snapshot.ObservableValue
import state.StateProvider
import storage.EventStorage
import support.ConstantState
import support.ProviderImpl
import support.StateObserver
import tracking.TrackingCallback
import units.PackedOffset
import units.PackedSize
import vast.VastResponse
import viewmodel.ViewModelExtras
import web.DialogAction
import web.UriUtils
import app.mobile.support.Card
import java.io.Serializable
import java.util.Arrays
import java.util.Stack
import java.util.concurrent.TimeUnit

/**
 * obj is the only state; each method casts it to its own expected type, so calling a method that
 * does not match what the constructor stored throws ClassCastException, except requestViewFocus
 * and hideKeyboard, whose nullable cast turns a null obj into a no-op.
 */
open class DelegateHolder(
    @JvmField var obj: Any?,
    ) :
    Action2,
    StateProvider,
    ResultCallback,
    ContentInfoCompat.BuilderCompat,
    MenuBuilder.Callback,
    CanvasTransform,
    TrackingCallback
{

    // The kind selects what obj holds: 8 gives an empty listener registry for addListener and
    // invokeListeners, 27 gives an empty stack for pushRope, and any other value gives a logger
    // for log.
    constructor(kind: Int) : this(
        obj = when (kind) {
            8 ->  ListenerRegistry<Phase, Any?>()
            27-> Stack<ByteSequence>()
            else ->  Loggers.forClass(RequestLogging::class.java)
        })

    // A null args is replaced by an empty Bundle, so buildDialogUri always receives a bundle.
    constructor(plainTitle: String, args: Bundle?) : this(
        buildDialogUri(
            plainTitle,
            args ?: Bundle()
        )
    )

    constructor(store: ViewModelStore, factory: b0_2, defaultCreationExtras: ViewModelExtras) : this(
        ProviderImpl(
            store,
            factory,
            defaultCreationExtras
        )
    )

    // setExtras, i, setLinkUri and build cast the result stored here to ContentInfo.Builder.
    constructor(clipData: ClipData, source: Int) : this(d_2.i(clipData, source))

    constructor() : this(null)

    override fun setExtras(extras: Bundle?) {
        d_2.u(obj as ContentInfo.Builder, extras)
    }

    override fun i(flags: Int) {
        ContentBuilders.setFlags(obj as ContentInfo.Builder, flags)
    }

    override fun setPaint(path: GraphicsPath) {
        (obj as h_2).i().clipPath_mtrdD_E(path, 1)
    }

    override fun setLinkUri(linkUri: Uri) {
        d_2.t(obj as ContentInfo.Builder, linkUri)
    }

    // Translating to the point, rotating 45 degrees and translating back makes the rotation pivot
    // on the point PackedOffset reads from 0L, not on the canvas origin.
    override fun save() {
        (obj as h_2).i().apply {
            translate(PackedOffset.x(0L), PackedOffset.y(0L))
            rotate(45F)
            translate(-PackedOffset.x(0L), -PackedOffset.y(0L))
        }
    }

    // Same translate, apply, translate-back pattern as save, so the scale is anchored at the pivot
    // packed in the Long.
    override fun scale(sx: Float, sy: Float, pivot: Long) {
        (obj as h_2).i().apply {
            translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
            scale(sx, sy)
            translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
        }
    }

    override fun transform(matrix: FloatArray) {
        (obj as h_2).i().concat_58bKbWc(matrix)
    }

    override fun translate(x: Float, y: Float) {
        (obj as h_2).i().translate(x, y)
    }

    override fun clipRect_N_I0leg(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (obj as h_2).i().clipRect_N_I0leg(left, top, right, bottom, clipOp)
    }

    // Despite the name this insets rather than clips. Example: a 100x80 size with left 10, right
    // 5, top 4, bottom 6 becomes 85x70 and the origin moves to (10, 4).
    override fun clipBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val drawContext = obj as h_2
        val canvas: Canvas = drawContext.i()
        // Shrink the drawing area by the given insets and move the origin to the inset corner
        val newSize = Sizes.pack(
            PackedSize.width(drawContext.getSize_NH_jbRc()) - (right + left),
            PackedSize.height(drawContext.getSize_NH_jbRc()) - (bottom + top)
        )
        // Written as negated >= so a NaN width or height also fails, not just a negative one; the
        // check runs before the size is stored, so a bad inset leaves size and canvas unchanged.
        if (!(PackedSize.width(newSize) >= 0.0F) || !(PackedSize.height(newSize) >= 0.0F)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        drawContext.m(newSize)
        canvas.translate(left, top)
    }

    // Every listener runs even if an earlier one throws; the first throwable is kept, later ones
    // are attached to it as suppressed, and it is rethrown only after the walk ends.
    fun invokeListeners(event: Phase, value: Any?) {
        var raisedException: Throwable? = null
        val lastListener = (obj as ListenerRegistry<Phase, Any?>).find(event) as io.ktor.util.internal.a_2?
        if (lastListener != null) {
            // The walk starts at the node c() returns on the registry node and stops when it comes
            // back round to that node, so the node itself is never invoked.
            var current = lastListener.c() as LockFreeLinkedListNode

            while ( current != lastListener) {
                // Only KtorFunctionAdapter nodes, which addListener inserts, are invoked; other
                // node types in the list are skipped.
                if (current is KtorFunctionAdapter<*>) {
                    try {
                        val function = current.function as (Any?) -> Unit
                        function.invoke(value)
                    } catch (cause: Throwable) {
                        val wrapped = raisedException
                        if (wrapped == null) raisedException = cause
                        else wrapped.addSuppressed(cause)
                    }
                }
                current = current.e()
            }
        }
        if (raisedException != null) throw raisedException
    }

    // An ordinary view gives up focus to whatever already has it in the window; an edit-mode or
    // text-editor view takes focus itself. If nothing has focus, the content root is used.
    fun requestViewFocus() {
        val v = obj as View?
        if (v != null) {
            var focusableView: View?
            if (!v.isInEditMode && !v.onCheckIsTextEditor()) {
                focusableView = v.rootView.findFocus()
            } else {
                v.requestFocus()
                focusableView = v
            }
            if (focusableView == null) {
                focusableView = v.rootView.findViewById(android.R.id.content)
            }
            // Without window focus nothing is requested. Posting defers the request until the
            // view's message queue runs it, after the current layout pass.
            if (focusableView != null && focusableView.hasWindowFocus()) {
                val target: View = focusableView
                target.post {
                    try {
                        target.requestFocus()
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    override fun open(): MutableStateFlow2 = obj as ViewStateFlow

    fun hideKeyboard() {
        (obj as View?)?.let { v ->
            val context = v.context
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 applies no extra conditions to hiding; a view without a window token leaves
            // the keyboard as it is.
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    // The handler is wrapped so invokeListeners can recognise it by type; adding the same handler
    // twice produces two adapters and two calls per event.
    fun addListener(event: Phase, handler: (Any?) -> Unit) {
        val adapter = KtorFunctionAdapter(handler)
        ((obj as ListenerRegistry<Phase, Any?>).node(event) as io.ktor.util.internal.a_2).a(adapter)
    }

    // Returns null for any non-JSON encoder and for an empty JSON buffer, so callers get a builder
    // only when text has already been written.
    fun currentStringBuilder(): StringBuilder? {
        return (obj as Encoder).let {
            if (it is JsonStringEncoder) it.sink.buffer.takeIf { b -> b.isNotEmpty() }
            else null
        }
    }

    override fun log(message: String) {
        (obj as Logger).write(message)
    }

    // Returning false leaves every item selection unhandled here.
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    // An overflow menu already showing is treated as closing; otherwise the menu opens only if
    // onPreparePanel accepts it.
    override fun onMenuModeChange(menu: MenuBuilder) {
        (obj as ToolbarMenuHost).apply {
            val mb = menuHolder
            if (mb.toolbar.isOverflowMenuShowing()) {
                callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
            } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
            }
        }
    }

    // With exactly one count on the loader, a constant true is returned and no observer is
    // registered. Otherwise a state starting at false is returned, and the registered
    // StateObserver holds both it and this holder.
    fun obtainSnapshotState(): ObservableValue<Boolean> {
        val applyObserver = Loader.instance()
        if (applyObserver.count() == 1) {
            return ConstantState(true)
        }
        return androidx.compose.runtime.b_2.j(false)
            .also {
                applyObserver.register(StateObserver(it, this))
            }
    }

    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(SourceWrapper((obj as ContentInfo.Builder).build()))
    }

    override fun onCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Codes outside the listed ones map to an empty message but still reach setResultCode.
    override fun onResult(code: Int, data: Serializable?) {
        val codeToString = when (code) {
            1 -> {
                "RESULT_INSTALL_SUCCESS"
            }
            11 -> {
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            10 -> {
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            2 -> {
                "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                "RESULT_NOT_WRITABLE"
            }
            5 -> {
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                "RESULT_IO_EXCEPTION"
            }
            8 -> {
                "RESULT_PARSE_EXCEPTION"
            }
            else -> ""
        }
        // Codes 6, 7 and 8 are the failure results whose data is passed as the error's throwable.
        // For example, 7 logs RESULT_IO_EXCEPTION as an error with the exception. A non-throwable
        // data value here makes the cast throw.
        if (code == 6
            || code == 7
            || code == 8
        ) {
            SentryLogcatAdapter.e("ProfileInstaller", codeToString, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", codeToString)
        }
        (obj as ProfileInstallReceiver).setResultCode(code)
    }

    companion object {
        /**
         * An action matching a DialogAction value gets a fixed authority and the path action
         * followed by /dialog/. Any other action uses the dialog authority with the base URL,
         * /dialog/ and the action.
         */
        private fun buildDialogUri(action: String, bundle: Bundle): Uri? {
            val actionValues = DialogAction.values().map { it.value }
            if (actionValues.contains(action)) {
                return UriUtils.buildUri(String.format("%s", *arrayOf<Any>("fb.gg")), action + "/dialog/", bundle)
            } else {
                return UriUtils.buildUri(
                    UriUtils.dialogAuthority(),
                    ImaAdsComponentsProvider.baseUrl() + "/dialog/" + action, bundle
                )
            }
        }
    }

    // Returns Success with the ad list or Failure with an AdErrorCode; a failed fetch is reported
    // only as GeneralWrapperError, and its own error is not passed on.
    suspend fun resolveWrapper(wrapper: WrapperAd, maxDepth: Int, chain: List<WrapperAd>): Any {
        val lastWrapper = chain.lastOrNull()
        val canFollow = lastWrapper?.followAdditionalWrappers ?: true
        // An empty chain allows following. Example: with maxDepth 3, a chain of three wrappers
        // fails before any request, as does a last wrapper that forbids further wrappers.
        if (chain.size >= maxDepth || !canFollow) {
            return Failure(AdErrorCode.WrapperErrorTooManyWrappers)
        }
        return when (val response = (obj as h_2).q(wrapper.adTagUri)) {
            is Success -> {
                var ads: List<Ad> = (response.value as VastResponse).ads
                if (!wrapper.allowMultipleAds) {
                    // Keep only the first ad without a sequence
                    ads = listOfNotNull(ads.firstOrNull { it.sequence() == null })
                }
                // An empty list, either from the response or after filtering out sequenced ads, is
                // reported as no VAST response.
                if (ads.isEmpty()) Failure(AdErrorCode.WrapperErrorNoVastResponse) else Success(ads)
            }
            is Failure -> Failure(AdErrorCode.GeneralWrapperError)
        }
    }

    // Leaves are pushed in left-to-right order, so the stack always holds subtrees in byte order,
    // with the most recent part on top.
    fun pushRope(sourceString: ByteSequence) {
        if (sourceString.isLeaf()) {
            val stack = obj as Stack<ByteSequence>
            // Find the depth bin for the leaf's length (insertion point minus one when not found)
            var depthBin = Arrays.binarySearch(RopeBytes.minLengths, sourceString.size())
            if (depthBin < 0) {
                // binarySearch returns minus the insertion point minus one when the length is
                // absent. Example: insertion point 4 gives -5, and -(-5 + 1) - 1 = 3, the last bin
                // whose minimum does not exceed the length.
                depthBin = -(depthBin + 1) - 1
            }
            // Reading depthBin + 1 requires minLengths to have an entry beyond the leaf's bin.
            val minLengthOfInsertedSubTree: Int = RopeBytes.minLengths[depthBin + 1]
            if (!stack.isEmpty() && stack.peek().size() < minLengthOfInsertedSubTree) {
                // Merge the smaller trees on top of the stack before appending the leaf
                var scratch = stack.pop()
                // Smaller trees are combined with the older one on the left, keeping byte order
                // while they are merged.
                while (!stack.isEmpty() && stack.peek().size() < RopeBytes.minLengths[depthBin]) {
                    scratch = RopeBytes(stack.pop(), scratch)
                }
                var rope = RopeBytes(scratch, sourceString)
                // Keeps folding the growing rope into the tree below until that tree is at least
                // as large as the next bin's minimum for the rope's total length.
                while (!stack.isEmpty()) {
                    var ropeBin = Arrays.binarySearch(RopeBytes.minLengths, rope.totalLength)
                    if (ropeBin < 0) {
                        ropeBin = -(ropeBin + 1) - 1
                    }
                    if (stack.peek().size() >= RopeBytes.minLengths[ropeBin + 1]) {
                        break
                    }
                    rope = RopeBytes(stack.pop(), rope)
                }
                stack.push(rope)
            } else {
                stack.push(sourceString)
            }
            return
        }
        // Anything that is neither a leaf nor a RopeBytes is rejected, because only these two
        // shapes can be split.
        val z = sourceString as? RopeBytes ?: throw IllegalArgumentException(
            "Has a new type of ByteString been created? Found ${sourceString::class.java}"
        )
        // Left before right preserves byte order on the stack.
        pushRope(z.left)
        pushRope(z.right)
    }

    fun createAnalyticsBackend(
        config: AnalyticsConfig,
        context: Context,
        coroutineScope: HeapStorage
    ): Backend {
        // The same object is configured through its fields and then used as the DataBackend below.
        val httpDataBackend = ProviderImpl()
        val dataBackend: DataBackend = httpDataBackend

        // appendEncodedPath adds the segment without re-encoding it; the base string comes from
        // the config unchanged.
        val analyticsUrl = Uri.parse(config.e)
            .buildUpon()
            .appendEncodedPath("analytics")
            .build()
            .toString()
        httpDataBackend.analyticsUrl = analyticsUrl

        httpDataBackend.analyticsLogUrl = Uri.parse(config.e)
            .buildUpon()
            .appendEncodedPath("analytics/a")
            .build()
            .toString()

        val message = String.format("Initialized Analytics HTTP Backend with %s", analyticsUrl)
        if (BitmovinLog.level == LogLevel.DEBUG) {
            Log.d("BitmovinBackend", message)
        }

        // Only the short-term duration gets a client built with custom builder settings, including
        // a 15-second value; other durations use a default client.
        val httpClient = if (config.d == CacheDuration.SHORT_TERM) {
            val okBuilder = OkHttpClient.Builder()
            okBuilder.f = false
            okBuilder.a(15L, TimeUnit.SECONDS)
            OkHttpClient(okBuilder)
        } else {
            OkHttpClient()
        }
        httpDataBackend.dataSource = HttpDataBackend(context, httpClient)

        val storage = obj as EventStorage
        val cacheDuration = config.d
        // Only the long-term duration wraps the data backend together with the event storage;
        // other durations send directly.
        val backend: DataBackend =
            if (cacheDuration == CacheDuration.LONG_TERM) h_2(29, dataBackend, storage) else dataBackend

        val eventBackend = PlaybackHost(coroutineScope, backend, storage)

        // Only the short-term duration wraps the event backend with a Handler on the main looper;
        // other durations return it unwrapped.
        return if (cacheDuration == CacheDuration.SHORT_TERM) {
            val looper = context.mainLooper
            val handler = Handler(looper)

            SerializerModule(eventBackend, handler)
        } else eventBackend
    }
}
