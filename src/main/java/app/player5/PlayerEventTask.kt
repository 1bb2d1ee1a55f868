/*
 * Runs one of several deferred actions, picked by an integer code, as a Runnable that can be
 * posted to a handler or run directly. Each code expects a matching pair of target and payload
 * types: VR mode updates, building or tearing down the player's web UI, font delivery, merging
 * batched playback state updates, delivering player messages, reporting media metrics, analytics
 * and session replay calls. The object holds no state beyond its three constructor values, so each
 * instance does one piece of work per run.
 */
package app.player5

import C2.UiSizeRequest
import E7.PlaylistTransitionData
import E7.PlayerEventL
import F3.LazyVideoAdPlayer
import G9.UnhandledCaseException
import J8.RendererHost
import W2.AnalyticsClient
import X7.DigestHolder
import X7.ListContent
import X7.UiConfig
import X9.AdEventBridge
import X9.JsUtils
import X9.PlayerJavaScriptInterface
import X9.WebUiController
import Y2.DecoderStats
import Z9.PlayerViewCallback
import app.di2.MetadataHolder
import q2.DebugUtils
import w1.TypefaceCallback
import w2.AdConfig
import w2.MediaSource
import w2.PlayerException
import w2.PlayerSettings
import w2.PlaylistTimeline
import w2.SourceSnapshot
import app.playback4.PlaybackSource
import x2.AnalyticsEvent
import x2.VrRendererHolder
import app.http.client.AudioEventTask

import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.URLUtil

import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.`DefaultInAppMessageViewWrapper$open$2`
import com.google.android.gms.cast.framework.CastContext

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The type code decides how target and payload are cast in run, so a code paired with the wrong
 * objects fails with a ClassCastException when it runs.
 */
class PlayerEventTask(
  val type: Int,
  val target: Any,
  val payload: Any,
) : Runnable {
  /**
   * Shortcut for code 1, the web UI setup or teardown for a PlayerView.
   */
  constructor(
    uiConfig: DigestHolder,
    playerView: PlayerView,
  ) : this(1, playerView, uiConfig)

  /**
   * Each branch casts target and payload itself. The else branch takes every code outside 0 to 13.
   */
  override fun run() {
    when (type) {
      0 -> {
        val holder = payload as PlaylistTransitionData
        val newItem = (holder.to as PlaybackSource).config
        val view = target as PlayerView
        view.updateVrMode(newItem)
      }

      1 -> {
        val uiConfig = payload as DigestHolder
        val view = target as PlayerView

        if (uiConfig is UiConfig) {
          var controller: WebUiController? = view.webViewController

          if (controller == null) {
            controller =
              WebUiController(
                context = view.context,
                playerView = view,
                uiEventEmitter = view.uiEventEmitter,
                scope = view.scope,
                onUiShow = PlayerViewCallback(view, 0),
                onUiHide = PlayerViewCallback(view, 1),
                handler = view.mainHandler,
                isBackgroundTransparent = uiConfig.isBackgroundTransparent,
              )
            // The loop rereads the value and retries compare-and-set until it stores false, so a
            // newly made controller starts in the hidden state whatever the flow held.
            val state = controller.visibilityController.state as MutableStateFlow<Boolean>
            var current: Boolean
            do {
              current = state.value
            } while (!state.compareAndSet(current, false))
            view.webViewController = controller
          }

          val player = view.player

          // The rebuild below runs only when the bound player changed. If the same player is still
          // bound, changed CSS or JS URLs in uiConfig are not applied on this run.
          if (controller.player != player) {
            // destroy runs before the new player is assigned, so it works on the previous binding.
            controller.destroy()

            controller.player = player
            controller.visibilityController.setPlayer(player)

            // With a null player, no listeners are subscribed and no cast event is queued.
            if (player != null) {
              val uiEvents = controller.player
              if (uiEvents != null) {
                // Every stored internal listener is subscribed again on the new player, keyed as
                // it was stored.
                for (entry in controller.internalListeners.entries) {
                  uiEvents.subscribe(entry.key, entry.value)
                }
              }
              if (player.isCastAvailable()) {
                val castContext = CastContext.getSharedInstance(controller.context)!!
                val castSession = castContext.sessionManager.currentCastSession
                // Falls back to "remote device" when there is no current session or device.
                val deviceName =
                  castSession?.castDevice?.friendlyName
                    ?: "remote device"
                controller.enqueueEvent(PlayerEventL(deviceName))
              }
            }

            // A null or invalid URL keeps the controller's previous value. sourceUrl feeds the
            // uicss parameter, sourceTitle uijs and sourceId supplementaluicss.
            val highlightCssUrl = uiConfig.uiCssUrl?.takeIf { url -> URLUtil.isValidUrl(url) }
            if (highlightCssUrl != null) {
              controller.sourceUrl = highlightCssUrl
            }

            val userInterfaceCssUrl = uiConfig.supplementalUiCssUrl?.takeIf { url -> URLUtil.isValidUrl(url) }
            if (userInterfaceCssUrl != null) {
              controller.sourceId = userInterfaceCssUrl
            }

            val userInterfaceJsUrl = uiConfig.uiJsUrl?.takeIf { url -> URLUtil.isValidUrl(url) }
            if (userInterfaceJsUrl != null) {
              controller.sourceTitle = userInterfaceJsUrl
            }

            // Without a WebView the URLs are only stored and nothing is loaded.
            val currentWebView = controller.webView
            if (currentWebView != null) {
              val uiUrl = buildString {
                append("file:///android_asset/player-ui.html")
                append("?uicss=")
                append(JsUtils.encodeUriForJs(controller.sourceUrl))
                append("&uijs=")
                append(JsUtils.encodeUriForJs(controller.sourceTitle))
                append("&supplementaluicss=")
                append(JsUtils.encodeUriForJs(controller.sourceId))
              }

              // jsInterface is null when the controller has no player. The interface is exposed to
              // page scripts under the name "Android".
              controller.attachJavascriptInterface(
                webView = currentWebView,
                jsInterface = controller.player?.let { webPlayer ->
                  PlayerJavaScriptInterface(
                    context = webPlayer,
                    userInterface = controller.userInterface,
                    webUiController = controller,
                    player = webPlayer,
                    scope = controller.scope,
                    eventEmitter = AdEventBridge(webPlayer),
                    uiConfig,
                  )
                },
                name = "Android",
              )

              val urlLoader = UiSizeRequest(24, currentWebView, uiUrl)

              // On the main thread the page loads at once; otherwise the loader is posted to
              // mainHandler, and is dropped if that handler is null.
              if (Looper.myLooper() == Looper.getMainLooper()) {
                urlLoader.run()
              } else {
                controller.mainHandler?.post(urlLoader)
              }
            }
          }
        } else {
          // Only UiConfig and ListContent are handled; any other DigestHolder throws.
          if (uiConfig !is ListContent) {
            throw UnhandledCaseException(0)
          }
          view.webViewController?.dispose()
          view.webViewController = null
        }
      }

      2 -> {
        val typeface = payload as Typeface
        val request = target as TypefaceCallback
        request.onFontRetrieved(typeface)
      }

      3 -> {
        val result = payload as LazyVideoAdPlayer
        val holder = target as AdConfig
        // Pending updates are counted down by each result's count. With pending 3, results of
        // count 1 and then 2 apply state only on the second.
        holder.pending -= result.count
        // The last result that carries a value wins, and flag records that one arrived during this
        // batch.
        if (result.hasValue) {
          holder.pendingValue = result.value
          holder.flag = true
        }
        if (holder.pending == 0) {
          val timeline = (result.state as MediaSource).timeline
          // A switch from a non-empty to an empty timeline resets index to -1 and position to 0.
          if (!holder.player.timeline.isEmpty() && timeline.isEmpty()) {
            holder.index = -1
            holder.positionMs = 0L
          }
          if (!timeline.isEmpty()) {
            val timelines = (timeline as PlaylistTimeline).timelines.asList()
            // The playlist timeline must have one child per source holder; each holder receives
            // the child at its index.
            DebugUtils.checkState(timelines.size == holder.sourceHolders.size)
            for (i in timelines.indices) {
              (holder.sourceHolders[i] as SourceSnapshot).timeline = timelines[i]
            }
          }
          // A period transition counts only if a value arrived in this batch and the period id or
          // start position differs from the player's.
          val actualHasPeriodTransition =
            if (holder.flag) {
              (result.state as MediaSource).id != holder.player.id || (result.state as MediaSource).startPositionUs != holder.player.positionUs
            } else {
              false
            }
          val resolvedPositionUs =
            if (actualHasPeriodTransition) {
              // Empty timelines and ad periods use the raw start position.
              if (timeline.isEmpty() || (result.state as MediaSource).id.isAd()) {
                (result.state as MediaSource).startPositionUs
              } else {
                // holder.window is passed to getPeriod and its offsetUs is then added. Start
                // 2_000_000 with offset 500_000 gives 2_500_000.
                val periodHolder = result.state as MediaSource
                timeline.getPeriod(
                    periodHolder.id.periodUid,
                    holder.window,
                  )
                periodHolder.startPositionUs + holder.window.offsetUs
              }
            } else {
              -9223372036854775807L
            }
          // Cleared before the update so the next batch starts without a stale transition flag.
          holder.flag = false
          holder.updatePlaybackInfo(
            result.state as MediaSource,
            1,
            actualHasPeriodTransition,
            holder.pendingValue,
            resolvedPositionUs,
            -1,
          )
        }
      }

      4 -> {
        val settings = payload as PlayerSettings
        try {
          // The cancelled flag is read under the message's lock; a message cancelled before
          // delivery is dropped without reaching its target.
          if (synchronized(settings) { settings.isCanceled }) {
            return
          }
          try {
            settings.target.handleMessage(settings.type, settings.payload)
          } finally {
            // Marked processed even if handleMessage throws, so code that waits on the message is
            // released.
            settings.markAsProcessed(true)
          }
          return
        } catch (e: PlayerException) {
          DebugUtils.logWarning("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
          throw RuntimeException(e)
        }
      }

      // Codes 5 to 9 pass the payload to the matching report method of the platform
      // PlaybackSession.
      5 -> (target as VrRendererHolder).playbackSession.reportTrackChangeEvent(payload as TrackChangeEvent)
      6 -> (target as VrRendererHolder).playbackSession.reportNetworkEvent(payload as NetworkEvent)
      7 -> (target as VrRendererHolder).playbackSession.reportPlaybackErrorEvent(payload as PlaybackErrorEvent)
      8 -> (target as VrRendererHolder).playbackSession.reportPlaybackMetrics(payload as PlaybackMetrics)
      9 -> (target as VrRendererHolder).playbackSession.reportPlaybackStateEvent(payload as PlaybackStateEvent)
      10 -> {
        val analyticsAdapter = target as AnalyticsClient
        val player2 = analyticsAdapter.listener.owner.analyticsCollector
        // One event time is created and used both for sendEvent and inside the event, so the two
        // carry the same timestamp.
        val now = player2.createEventTime()
        player2.sendEvent(
          now,
          1012,
          AnalyticsEvent(
            now,
            payload as String,
            17,
          ),
        )
      }

      11 -> {
        val sessionState = payload as DecoderStats
        val track = target as MetadataHolder
        val dispatcher = (track.renderer as RendererHost).eventDispatcher
        // Posted to the dispatcher's handler; if that handler is null, the event is not posted.
        dispatcher.handler?.post(AudioEventTask(dispatcher, sessionState, 1))
      }

      12 -> SessionReplay.g(target as SessionReplay, payload as SessionReplayConfig)
      13 -> SessionReplay.a(target as SessionReplay, payload as List<*>)
      else -> `DefaultInAppMessageViewWrapper$open$2`.a(
        target as DefaultInAppMessageViewWrapper,
        payload as ViewGroup,
      )
    }
  }
}
