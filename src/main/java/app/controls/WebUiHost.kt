/*
 * Hosts a transparent WebView that renders a web player UI and feeds it player and UI events as
 * fireEvent script calls. EventForwarder instances are created in init. One map is registered on
 * the UI emitter at once. The other is moved onto whichever Player2 is assigned. Forwarded events
 * go through enqueueEvent, which sends them straight to the page only when eventsReady is set and
 * nothing is queued. Dispatch serializes the event to JSON and runs the script on the main thread.
 * destroy unregisters the listeners, releases the WebView and the JavaScript bridge, and resets
 * the source fields.
 */
package app.controls

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import app.di.SessionViewFunction
import app.dispatch.UiSizeRequest
import app.ui3.UserInterfaceController
import coroutine.DispatchingScope
import eventbus.EventEmitter
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.serialization.serializer
import player.Player2
import player.events.CastDeviceEvent
import player.events.CastStateEvent
import player.events.CastWaitingForDevice
import com.bitmovin.player.api.event.Event.Error as ErrorEvent
import player.events.LoadEvent
import player.events.LoadedEvent
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent
import serializers.SerializerHolder

class WebUiHost(
    private val context: Context,
    private val userInterfaceApi: UserInterfaceController,
    private val uiEventEmitter: EventEmitter,
    private val parentCoroutineScope: DispatchingScope,
    private val webViewCleanup: (WebView) -> Unit,
    configureWebView: (WebView) -> Unit,
    private val mainHandler: Handler,
    focusOnCreate: Boolean
) {
    /**
     * Created in init and cleared to null by destroy.
     */
    private var webView: WebView? = null

    /**
     * Registered on uiEventEmitter in init and removed from it in destroy.
     */
    private val playerListeners = HashMap<KClass<*>, EventForwarder>()

    /**
     * Keyed by event class and attached to the current player through the player setter.
     */
    private val internalListeners = HashMap<KClass<*>, EventForwarder>()

    /**
     * Events held back while the page is not ready, or while earlier events still wait.
     */
    private val pendingEvents = mutableListOf<Event>()

    /**
     * Assigned in init, which runs after player has been set to null.
     */
    val visibilityController: B2bProviderViewModel

    var player: Player2? = null
        set(value) {
            // The internal forwarders move from the old player to the new one, so its cast and
            // other internal events reach the page.
            detachInternalListeners()
            // The detach must run before the field changes, because detachInternalListeners
            // removes listeners from the value stored in player.
            field = value
            value?.let { playerInstance ->
                internalListeners.forEach { (event, listener) ->
                    playerInstance.addListener(event, listener)
                }
            }
        }

    /**
     * Reset to false by destroy, so any later events are queued again.
     */
    var eventsReady = false

    var videoWidth = 0.0

    var videoHeight = 0.0

    var javascriptBridge: PlayerJavaScriptInterface? = null

    var sourceUrl = ""

    var sourceTitle = ""

    var sourceId = ""

    fun enqueueEvent(event: Event) {
        // Once anything is queued, every later event is also appended, so no event overtakes
        // earlier ones.
        if (eventsReady && pendingEvents.size <= 0) {
            dispatchEvent(event)
        } else {
            pendingEvents.add(event)
        }
    }

    fun attachJavascriptInterface(
        view: WebView,
        bridge: PlayerJavaScriptInterface?,
        name: String
    ) {
        // An existing interface under the same name is removed first. A null bridge therefore only
        // clears that name.
        view.removeJavascriptInterface(name)
        if (name == "Android") {
            // Only the "Android" name is tracked. Its previous bridge is disposed before being
            // replaced, and other names are just added to the view.
            javascriptBridge?.dispose()
            javascriptBridge = bridge
        }
        bridge?.let {
            view.addJavascriptInterface(it, name)
        }
    }

    fun destroy() {
        detachInternalListeners()
        playerListeners.forEach { (event, listener) ->
            uiEventEmitter.removeListener(event, listener)
        }
        eventsReady = false
        visibilityController.dispose()
        // The cleanup callback sees the view before it is destroyed, and the reference is then
        // dropped so the view is not destroyed again.
        webView?.let { view ->
            webViewCleanup(view)
            view.destroy()
            webView = null
        }
        javascriptBridge?.dispose()
        javascriptBridge = null
        sourceUrl = ""
        sourceTitle = ""
        sourceId = ""
    }

    /**
     * Serializes the event with the serializer for the Event base type. It then builds a call like
     * fireEvent("onSourceLoad", "<encoded json>") and runs it on the main thread.
     */
    fun dispatchEvent(event: Event) {
        val json = SerializerHolder.json.value
        val value = json.encodeToString(
            json.serializersModule.serializer(typeOf<Event>()),
            event
        )
        val dispatchScript = buildString {
            // The match is by exact class, so subclasses of the four mapped types fall through to
            // the generic name. An event class named Paused, for example, becomes "onPaused".
            val eventName = when (event.javaClass) {
                ErrorEvent::class.java -> "onPlayerError"
                SourceErrorEvent::class.java -> "onSourceError"
                LoadEvent::class.java -> "onSourceLoad"
                LoadedEvent::class.java -> "onSourceLoaded"
                else -> "on" + event::class.simpleName!!
            }
            append("fireEvent(")
            append(JsUtils.quoteJsString(eventName))
            append(", ")
            // The JSON is URI-encoded before quoting, so the page receives it as an encoded
            // string.
            append(JsUtils.quoteJsString(JsUtils.encodeUriForJs(value)))
            append(");")
        }
        val task = UiSizeRequest(25, this, dispatchScript)
        // Runs at once on the main thread, and from any other thread it is posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    private fun detachInternalListeners() {
        player?.let { playerInstance ->
            internalListeners.forEach { (event, listener) ->
                playerInstance.removeListener(event, listener)
            }
        }
    }

    init {
        webView = WebView(context)
        visibilityController = B2bProviderViewModel(parentCoroutineScope, player, SessionViewFunction(2, this, WebUiHost::class.java, "setInternalUiVisible", "setInternalUiVisible(ZLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 4))
        webView?.apply {
            background = null
            setBackgroundColor(Color.TRANSPARENT)
            // -1 is MATCH_PARENT, so the view fills its parent in both directions.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            // The callback runs before the three settings below, so those values override whatever
            // it set for them.
            configureWebView(this)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            if (focusOnCreate) {
                requestFocus()
            }
        }
        // Every JsUtils.eventTypes entry gets a pass-through forwarder. The three cast types are
        // assigned afterwards, so their special kinds replace any pass-through entry under the
        // same key.
        internalListeners.clear()
        for (event in JsUtils.eventTypes) {
            internalListeners[event] = EventForwarder(this, 3)
        }
        internalListeners[CastDeviceEvent::class] = EventForwarder(this, 0)
        internalListeners[CastStateEvent::class] = EventForwarder(this, 1)
        internalListeners[CastWaitingForDevice::class] = EventForwarder(this, 2)
        playerListeners.clear()
        for (event in JsUtils.initialEventTypes) {
            playerListeners[event] = EventForwarder(this, 3)
        }
        // Only the initial types are registered on the UI emitter here; the internal map is added
        // to the player when one is set.
        playerListeners.forEach { (event, listener) ->
            uiEventEmitter.addListener(event, listener)
        }
    }
}
