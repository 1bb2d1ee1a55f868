/*
 * A FrameLayout that shows video for a Player2: it inflates its layout, then wires a shutter, a
 * poster image, an aspect-ratio content frame and an ad container to whichever player is attached.
 * setPlayer is the central path. It unhooks the old player, subscribes the new one to video-size,
 * source-load and playlist-transition events, builds or rebinds the surface through setupSurface,
 * picks the web UI through onConfigApplied and applies scaling and VR state. Settings are always
 * read through getConfig, which merges this view's settings with the attached player's style
 * config. UI events are posted on uiEventEmitter, and the KClass-based on, off and next methods
 * subscribe to that emitter. View work runs directly on the main thread or is posted there through
 * handler.
 */
package app.player5

import app.controls.PosterImageController
import app.controls.ShutterViewController
import app.controls.UiDefaults
import app.controls.WebUiHost
import app.player2.PlayerImpl
import app.ui.unit.Phase
import app.ui3.FullscreenHandler
import app.ui3.ListContent
import app.ui3.PictureInPictureHandler
import app.ui3.PlayerUiSettings
import app.ui3.ScalingMode
import app.ui3.UiConfig
import app.ui3.UserInterfaceController
import app.ui3.VideoQualityConstraint
import app.ui3.WebUiSettings
import coroutine.DispatchingScope
import environment.Environment
import eventbus.EventEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import messaging.WebUiMessageHandler
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import player.Player2
import player.events.EventBus
import player.events.FullscreenEvent
import player.events.InfoData
import player.events.PictureInPictureChanged
import player.events.PlayerEventListener
import player.events.ScalingModeChangedData
import renderer.SurfaceRenderer
import source.SourceImpl
import surface.SerializerModule
import surfacesync.SurfaceSyncGroupHelper
import prironia.TouchDragTypeEnhancer
import vr.Vector3
import tv.app1001.android.R
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrContentType
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.window.SurfaceSyncGroup
import androidx.media3.ui.AspectRatioFrameLayout
import kotlin.reflect.KClass

/**
 * The config argument holds this view's own settings. The initial player is attached only at the
 * end of init, once the child controllers exist.
 */
class PlayerView(activity: BitmovinPlayerActivity, initialPlayer: PlayerImpl?, config: PlayerUiSettings) : FrameLayout(activity), UserInterfaceController, EventBus {
    private var webUiHost: WebUiHost? = null
    private var surfaceController: SerializerModule? = null
    private var player: Player2? = null
    private var gestureHandler: TouchDragTypeEnhancer? = null
    /**
     * Passed only to each SerializerModule that setupSurface creates.
     */
    private val eventQueue = Phase(28)
    /**
     * Posts config and VR updates to the main thread when setPlayer or onPlaylistTransition are
     * called from another thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val logger = DispatchingScope("PlayerView")
    private val config: PlayerUiSettings = config
    /**
     * These lateinit views are assigned only in init outside edit mode. In the layout editor they
     * stay unset, and any method that reads them would throw UninitializedPropertyAccessException.
     */
    private lateinit var shutterViewController: ShutterViewController
    private lateinit var posterImageController: PosterImageController
    private lateinit var contentFrame: AspectRatioFrameLayout
    private lateinit var adViewGroup: ViewGroup
    internal lateinit var uiEventEmitter: EventEmitter
    /**
     * Non-null only when enableSurfaceSync is on and the device runs API 34 exactly; dispatchDraw
     * consumes it.
     */
    private var surfaceSyncHelper: SurfaceSyncGroupHelper? = null

    init {
        if (!isInEditMode) {
            setBackgroundColor(Color.BLACK)
            LayoutInflater.from(context).inflate(R.layout.view_bitmovin_player, this)
            // The lambda calls getConfig on each use, so hideFirstFrame follows the style config
            // of whichever player is attached at that moment.
            shutterViewController = ShutterViewController(player, findViewById(R.id.bmp_shutter)) { getConfig().hideFirstFrame }
            posterImageController = PosterImageController(logger, findViewById<ImageView>(R.id.poster_image), player)
            contentFrame = findViewById(R.id.bmp_content_frame)
            adViewGroup = findViewById(R.id.ad_container)
            // Color 0 is fully transparent, so the ad container does not cover the video beneath
            // it.
            adViewGroup.setBackgroundColor(0)
            uiEventEmitter = EventEmitter(Handler(Looper.getMainLooper()))
            surfaceSyncHelper = if (getConfig().enableSurfaceSync && Build.VERSION.SDK_INT == 34) SurfaceSyncGroupHelper() else null
            uiEventEmitter.post(InfoData("PlayerView created with environment ${Environment.current} and config ${getConfig()}"))
            // This must run last, because setPlayer uses the controllers and the emitter set
            // above. With a null initialPlayer it returns at once, since this.player is also null,
            // and no surface is built until a player arrives.
            setPlayer(initialPlayer)
        }
    }

    /**
     * Without a player or without a style config, this returns the constructor config unchanged.
     * Otherwise it returns a merged copy. For example, if config.scalingMode equals the default,
     * the style's scaling mode is used. A non-default value is kept.
     */
    fun getConfig(): PlayerUiSettings {
        when (val styleConfig = player?.playerConfig?.styleConfig) {
            null -> return config
            else -> {
                val defaults = UiDefaults.DEFAULT_CONFIG
                // Values still equal to the defaults were not set explicitly,
                // so the player's style config takes their place.
                val hideFirstFrame = if (config.hideFirstFrame == defaults.hideFirstFrame) {
                    styleConfig.isHideFirstFrame
                } else {
                    config.hideFirstFrame
                }

                val scalingMode = if (config.scalingMode == defaults.scalingMode) {
                    styleConfig.scalingMode
                } else {
                    config.scalingMode
                }
                // When the style config disables the UI, ListContent wins even if the constructor
                // config asked for a web UI.
                val uiConfig: UiConfig = if (!styleConfig.isUiEnabled) {
                    ListContent
                } else {
                    // Only when both the default and the current uiConfig are WebUiSettings is
                    // each of the three asset locations filled in from the style config. A
                    // location is replaced only while it still equals the default location.
                    when (val defaultUi = defaults.uiConfig) {
                        is ListContent -> config.uiConfig
                        is WebUiSettings -> when (val current = config.uiConfig) {
                            is WebUiSettings -> current.copy(
                                cssLocation = if (current.cssLocation == defaultUi.cssLocation) styleConfig.playerUiCss else current.cssLocation,
                                supplementalCssLocation = if (current.supplementalCssLocation == defaultUi.supplementalCssLocation) styleConfig.supplementalPlayerUiCss else current.supplementalCssLocation,
                                jsLocation = if (current.jsLocation == defaultUi.jsLocation) styleConfig.playerUiJs else current.jsLocation,
                            )
                            is ListContent -> current
                        }
                    }
                }
                // Every other field of the constructor config is carried over as is.
                return config.copy(uiConfig = uiConfig, hideFirstFrame = hideFirstFrame, scalingMode = scalingMode)
            }
        }
    }

    /**
     * isVr is true only when a content type is present and is not None. A null source config or a
     * missing vrConfig means non-VR.
     */
    private fun updateVr(sourceConfig: SourceConfig?) {
        val isVr = sourceConfig?.vrConfig?.vrContentType.let { it != null && it != VrContentType.None }
        val controller = surfaceController
        // The renderer is swapped only when the current renderer's VR mode differs from the mode
        // needed.
        if ((controller != null) && ((controller.renderer as SurfaceRenderer).isVr() != isVr)) {
            val renderer = controller.createRenderer(isVr)
            // createRenderer may hand back the instance already in use, so the swap happens only
            // for a different object.
            if ((controller.renderer as SurfaceRenderer) != renderer) {
                (controller.renderer as SurfaceRenderer).onDestroy()
                (controller.layout as RelativeLayout).run {
                    removeView((controller.renderer as SurfaceRenderer).getView())
                    // The old renderer's surface callback is moved to the new one, so surface
                    // notifications keep reaching the same receiver after the swap.
                    renderer.setSurfaceCallback((controller.renderer as SurfaceRenderer).getSurfaceCallback())
                    addView(renderer.getView())
                }
                controller.renderer = renderer
            }
        }
        // One gesture handler is kept across consecutive VR sources and created only once,
        // starting with a zero direction and enabled. For non-VR content it is dropped, so touch
        // handling falls back to the FrameLayout.
        gestureHandler = if (isVr) {
            gestureHandler ?: TouchDragTypeEnhancer().apply {
                direction = Vector3(0.0, 0.0, 0.0)
                lastPosition = androidx.dynamicanimation.animation.e_2(0f, 0f)
                isEnabled = true
            }
        } else null
        // Statistics receives the same handler, or null when the content is not VR.
        player?.statistics?.setGestureHandler(gestureHandler)
    }

    /**
     * The first call creates the surface module. It takes its VR mode from the current source and
     * its surfaceType from getConfig, and its layout goes in at index 0 so it sits beneath the
     * frame's other children. Later calls only rebind the player, so a surfaceType change after
     * creation has no effect here.
     */
    private fun setupSurface() {
        when (val controller = surfaceController) {
            null -> {
                // -1 is MATCH_PARENT for both width and height.
                val params = ViewGroup.LayoutParams(-1, -1)
                val sourceConfig = player?.source?.let { (it as SourceImpl).config }
                val isVr = sourceConfig?.vrConfig?.vrContentType.let { it != null && it != VrContentType.None }
                val newController = SerializerModule(
                    context, isVr, getConfig().surfaceType, eventQueue, ::onSurfaceSizeChanged
                )
                newController.setPlayer(player)
                val layout = newController.layout as RelativeLayout
                layout.layoutParams = params
                contentFrame.addView(layout, 0)
                surfaceController = newController
            }
            else -> controller.setPlayer(player)
        }
    }

    /**
     * Unless the constraint is None, the player's maximum video size is capped at this view's
     * current width and height. It is rerun on layout, on surface resize and in setPlayer, so the
     * cap follows the view's size.
     */
    private fun updateVideoSizeConstraint() {
        when (getConfig().playerMaxVideoQualityConstraint) {
            VideoQualityConstraint.None -> Unit
            else -> player?.setMaxVideoSize(width, height)
        }
    }

    /**
     * The cap is based on this view's size, not on the surface view's size.
     */
    private fun onSurfaceSizeChanged(surfaceView: SurfaceView) {
        updateVideoSizeConstraint()
    }

    /**
     * A handler is registered only when a web UI host with a web view exists, always under the
     * same fixed name.
     */
    fun setCustomMessageHandler(handler: WebUiMessageHandler?) {
        webUiHost?.run { webView?.let { registerMessageHandler(it, handler, "BMPCustomMessageHandler") } }
    }

    fun setFullscreenHandler(fullscreenHandler: FullscreenHandler?) {
        if (fullscreenHandler != null) uiEventEmitter.post(FullscreenEvent())
    }

    /**
     * An event is posted only for an active handler. A null handler counts as inactive.
     */
    fun setPictureInPictureHandler(pictureInPictureHandler: PictureInPictureHandler?) {
        val active = pictureInPictureHandler?.isActive ?: false
        if (active) uiEventEmitter.post(PictureInPictureChanged(active))
    }

    fun getPlayer(): Player2? = player

    fun setPlayer(player: Player2?) {
        // Setting the same instance again, including null over null, does nothing.
        if (player == this.player) return
        // The outgoing player is unsubscribed from all three events, detached from the ad
        // container and its surface, and its gesture handler is cleared.
        this.player?.run {
            off(::onVideoSizeChanged)
            off(::onSourceLoad)
            off(::onPlaylistTransition)
            attachToView(null)
            setSurface(null)
            gestureHandler = null
            statistics!!.setGestureHandler(null)
        }
        shutterViewController.setPlayer(player)
        posterImageController.setPlayer(player)
        // The field is assigned only after the old player is cleaned up. From here on, getConfig
        // reads the new player's style config.
        this.player = player
        // Without a player, the web UI is removed and any existing surface module is rebound to
        // null. If no module exists yet, an empty one is created.
        if (player == null) {
            val action = Runnable { onConfigApplied(ListContent) }
            // This runs inline on the main thread and is posted there otherwise, so webUiHost is
            // only ever replaced on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run()
            } else {
                handler.post(action)
            }
            return setupSurface()
        }
        player.on(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
        player.on(SourceEvent.Load::class, ::onSourceLoad)
        player.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        player.attachToView(adViewGroup)
        // Without a loaded source, the surface is deferred until onSourceLoad.
        if (player.source != null) setupSurface()
        // The UI config is captured now, so a posted runnable applies the config as it was at this
        // call.
        val uiConfig = getConfig().uiConfig
        val action = Runnable { onConfigApplied(uiConfig) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            handler.post(action)
        }
        // AspectRatioFrameLayout resize modes: 4 = zoom, 3 = fill, 0 = fit
        contentFrame.resizeMode = when (getConfig().scalingMode) {
            ScalingMode.Zoom -> 4
            ScalingMode.Stretch -> 3
            else -> 0
        }
        // A player without a source is treated as non-VR.
        updateVr(player.source?.let { (it as SourceImpl).config })
        updateVideoSizeConstraint()
    }

    /**
     * This updates the web UI's visible flow and has no effect while no web UI host exists.
     */
    fun setUiVisible(isUiShown: Boolean) {
        webUiHost?.run {
            (uiState.visible as MutableStateFlow<Boolean>).update { isUiShown }
        }
    }

    /**
     * This reverses the mapping used in setScalingMode. Any resize mode other than 3 or 4 reads
     * back as Fit.
     */
    fun getScalingMode(): ScalingMode {
        return when (contentFrame.resizeMode) {
            3 -> ScalingMode.Stretch
            4 -> ScalingMode.Zoom
            else -> ScalingMode.Fit
        }
    }

    fun setScalingMode(scalingMode: ScalingMode) {
        // The previous mode is read before the change, so the event carries both values. It is
        // posted even when the mode stays the same.
        val previousScalingMode = getScalingMode()
        contentFrame.resizeMode = when (scalingMode) {
            ScalingMode.Zoom -> 4
            ScalingMode.Stretch -> 3
            else -> 0
        }
        uiEventEmitter.post(ScalingModeChangedData(previousScalingMode, scalingMode))
    }

    override fun <TEvent : Any> on(eventClass: Class<TEvent>, eventListener: PlayerEventListener<TEvent>) {
        throw NullPointerException()
    }

    override fun <TEvent : Any> off(eventClass: Class<TEvent>, eventListener: PlayerEventListener<TEvent>) {
        throw NullPointerException()
    }

    /**
     * While a VR gesture handler exists, it alone decides whether each touch is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val gestureHandler = this.gestureHandler
        if (gestureHandler != null) {
            return gestureHandler.handleMotionEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Children are drawn first. Then, on API 34, any pending sync group is marked ready and
     * cleared, so each group is marked only once.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (Build.VERSION.SDK_INT == 34) {
            val surfaceSyncHelper = this.surfaceSyncHelper
            if (surfaceSyncHelper != null) {
                (surfaceSyncHelper.syncGroup as SurfaceSyncGroup?)?.markSyncReady()
                surfaceSyncHelper.syncGroup = null
            }
        }
    }

    private fun onVideoSizeChanged(videoSizeChangedData: PlayerEvent.VideoSizeChanged) {
        val width = videoSizeChangedData.width
        val height = videoSizeChangedData.height
        // A size of 0x0 leaves the aspect ratio unchanged. A size such as 0x720 is still applied.
        if (!(width == 0 && height == 0)) {
            contentFrame.setAspectRatio(videoSizeChangedData.aspectRatio)
        }
    }

    /**
     * Players attached before a source get their surface here, and VR state is refreshed for the
     * newly loaded source.
     */
    private fun onSourceLoad(sourceLoadData: SourceEvent.Load) {
        setupSurface()
        updateVr(player?.source?.let { (it as SourceImpl).config })
    }

    private fun onPlaylistTransition(transition: PlayerEvent.PlaylistTransition) {
        val fromContentType = (transition.from as SourceImpl).config.vrConfig.vrContentType
        val toContentType = (transition.to as SourceImpl).config.vrConfig.vrContentType
        // The renderer is updated only when the VR content type changes between the two sources,
        // for example from None to a VR type.
        if (fromContentType != toContentType) {
            val vrUpdate = Runnable {
                updateVr((transition.to as SourceImpl).config)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                vrUpdate.run()
                return
            }
            handler.post(vrUpdate)
        }
    }

    /**
     * Each call replaces the host. WebUiSettings always produces a new WebUiHost, and ListContent
     * removes it.
     */
    private fun onConfigApplied(uiConfig: UiConfig) {
        webUiHost = when (uiConfig) {
            is ListContent -> null
            is WebUiSettings -> WebUiHost(this, uiConfig)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // After each layout, the video size cap is recomputed with the new dimensions.
        updateVideoSizeConstraint()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Without a web UI host, touches are never intercepted.
        val host = webUiHost ?: return false
        // 0 = ACTION_DOWN: touches outside the web UI's vertical bounds are not intercepted
        if (ev.action == 0) {
            // The accepted band runs from webView.top + touchMarginTop to webView.top + height -
            // touchMarginBottom. For example, top 100, margin 20, height 500 and bottom margin 30
            // give y from 120 to 570. Without a web view, both bounds are 0.0, so any down event
            // with y above 0 is passed on.
            if (ev.y < (host.webView?.let { it.top + host.touchMarginTop } ?: 0.0)) return false
            var bottom = 0.0
            val webView = host.webView
            if (webView != null) {
                val top = webView.top
                bottom = webView.height + top - host.touchMarginBottom
            }
            if (ev.y > bottom) return false
        }
        val gestureHandler = this.gestureHandler
        // 1 = ACTION_UP
        if (gestureHandler != null && gestureHandler.handleMotionEvent(ev)) {
            // Touches the gesture handler consumes are intercepted from the web UI, except the up
            // event.
            return ev.action != 1
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * All KClass-based subscriptions go to uiEventEmitter, which receives every UI event this view
     * posts.
     */
    override fun <TEvent : Any> next(eventClass: KClass<TEvent>, action: ((TEvent) -> Unit)?) {
        uiEventEmitter.next(eventClass, action)
    }

    override fun <TEvent : Any> off(eventClass: KClass<TEvent>, action: ((TEvent) -> Unit)?) {
        uiEventEmitter.off(eventClass, action)
    }

    override fun <TEvent : Any> on(eventClass: KClass<TEvent>, action: (TEvent) -> Unit) {
        uiEventEmitter.on(eventClass, action)
    }

    override fun <TEvent : Any> off(action: (TEvent) -> Unit) {
        uiEventEmitter.off(action)
    }
}
