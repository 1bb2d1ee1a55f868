/*
 * NqsSession turns analytics events into HTTP requests for one event consumer and sends them
 * through CoreAnalytics.pushData. execute picks a parameter whitelist for each service path,
 * builds the values through ParamsRepository, cuts sessionMetrics down to changed values and adds
 * the request to a blocking deque. A coroutine loop takes requests off that deque in order and
 * holds back those whose session is not yet initialized. Beats skip the queue: a Timer calls
 * forceSendBeat, which sends only after a start request has been queued. destroy stops beats,
 * cancels the loop, posts a sentinel request and waits up to one second for the loop to end.
 */
package com.npaw.core.sessions

import android.os.SystemClock
import com.npaw.core.CoreAnalytics
import com.npaw.core.util.Timer
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.core.sessions.Session
import com.npaw.shared.extensions.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Session implementation for [EventConsumer.NQS]
 * @param [eventConsumer] session's request target
 * @param [httpMethod] method to use for requests
 * @param [paramsRepository] configuration related data
 * @param [session] [Session][com.npaw.shared.core.sessions.Session]
 * @param [arraySendListeners] listeners for request send events
 */
internal class NqsSession(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arraySendListeners: List<OnSendRequestListener>,
    val session: CoreSession,
) : Session(session.config, session),
    Timer.TimerEventListener {

    /**
     * Volatile backing field, filled in on first use by the getter below; clearing it never sets
     * it back to null.
     */
    @Volatile
    private var _lastSessionMetrics: MutableMap<String, Any>? = null

    // Protection by synchronization, which is best practice when multitreading variables access
    private val lastSessionMetrics: MutableMap<String, Any>
        get() = synchronized(this) {
            // Created under the lock on this instance, the same lock that
            // processSessionMetricsParams and stopBeats hold; the lock is re-entrant, so reading
            // this inside their synchronized blocks cannot deadlock.
            _lastSessionMetrics ?: LinkedHashMap<String, Any>().also { _lastSessionMetrics = it }
        }

    /**
     * Built with the timeout as it was at construction, but every expiration check below passes
     * getSessionTimeoutMs() again, so later config values are used.
     */
    private val expirationManager = ExpirationManager(
        session = this,
        sessionTimeoutMs = getSessionTimeoutMs(),
        maxSessionDurationMs = DEFAULT_MAX_DURATION_SESSION_MS
    )

    /**
     * Replaced by startBeats, which destroys the previous timer first; stopBeats destroys it but
     * leaves the reference in place.
     */
    var timer: Timer? = null

    /**
     * Stays true after beats start so that a later move to READY starts them again; only stopBeats
     * clears it.
     */
    @Volatile
    var beatsRunning = false
    /**
     * Set only once an "infinity/session/start" request has been queued; until then forceSendBeat
     * sends nothing.
     */
    private var startSent = false

    /**
     * Zero means no beat baseline yet; startBeats sets the first baseline and executeBeats moves
     * it forward on every beat.
     */
    private var lastSentElapsedRealtime = 0L

    /**
     * Lazy so that addStateListener and removeStateListener receive the same lambda instance,
     * which lets the removal match.
     */
    private val listener: (Session.State, Session.State) -> Unit by lazy {
        { _, newState ->

            when (newState) {

                State.READY -> {
                    if (beatsRunning) {
                        // startBeats may send an overdue beat right away before it restarts the
                        // timer.
                        startBeats()
                    }
                }

                State.EXPIRED -> {
                    // Passes this session's expiry on to the wrapped CoreSession.
                    this.session.updateState(Session.State.EXPIRED)
                }

                State.STOPPED -> {
                    // Once stopped, this session reacts to no further state changes.
                    removeListener()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in source order, so this runs before requestQueue,
     * the scopes and requestJob below exist.
     */
    init {
        addStateListener(listener)
        coreAnalytics.registerCommonVariable("appAnalytics", "appSession", this)
    }

    /**
     * Unbounded deque; the size cap is checked only in execute, and the loop's putFirst puts back
     * an item it has just taken.
     */
    private val requestQueue = LinkedBlockingDeque<SessionRequest>()
    /**
     * execute rejects only when the size is above this, so a queue holding 100 still accepts one
     * more (101); the next call is rejected.
     */
    private val REQUEST_QUEUE_LIMIT = 100
    /**
     * Put on the queue by destroy; when executeRequest takes it, everything still queued is
     * dropped.
     */
    private val DESTROY_SERVICE_REQUEST = SessionRequest("DESTROY_SERVICE", hashMapOf(), this)
    /**
     * Set to true by the completion handler of the request loop, or by destroy once its wait ends.
     */
    private val destroyed = AtomicBoolean(false)
    /**
     * Set to true by the first call to destroy; getAndSet lets only that caller go on.
     */
    private val destroying = AtomicBoolean(false)

    /**
     * A scope separate from coroutineScope, so the wait in destroy keeps running after
     * coroutineScope is cancelled.
     */
    private val destroyScope = CoroutineScope(
        Dispatchers.Default + CoroutineExceptionHandler { _, t ->
            Log.core.error("Error destroying NQSAnalyticsService: $t")
        }
    )

    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        Log.core.error("NqsSession err: $t")
    }

    private val coroutineScope = CoroutineScope(
        Dispatchers.Default + exceptionHandler
    )

    /**
     * take() blocks a Default dispatcher thread while the queue is empty; destroy's sentinel is
     * what wakes it once the scope has been cancelled.
     */
    private val requestJob = coroutineScope.launch {
        // After cancellation isActive is false, but the loop goes on while requests remain; the
        // sentinel clears the queue, so the next check ends the loop.
        while (isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion {
        // The value stored is the completion handle, not the Job; its handler marks the session
        // destroyed, and destroy polls for that flag.
        destroyed.set(true)
    }

    /**
     * The getter builds a new map on each read. Keys are service paths and values are the
     * parameter names requested from ParamsRepository; paths not listed get an empty whitelist.
     */
    private val PARAMS_MAP: Map<String, List<String>>
        get() = hashMapOf(
            "infinity/session/start" to listOf(
                "appName",
                "appReleaseVersion",
                "contentLanguage",
                "connectionType",
                "deviceInfo",
                "deviceUUID",
                "dimensions",
                "sessionMetrics",
                "ip",
                "isp",
                "language",
                "libVersion",
                "navContext",
                "obfuscateIp",
                "privacyProtocol",
                "param1",
                "param2",
                "param3",
                "param4",
                "param5",
                "param6",
                "param7",
                "param8",
                "param9",
                "param10",
                "param11",
                "param12",
                "param13",
                "param14",
                "param15",
                "param16",
                "param17",
                "param18",
                "param19",
                "param20",
                "referer",
                "username",
                "profileId",
                "userType",
                "adsBlocked",
                "edid",
                "triggeredEvents"
            ),
            "infinity/session/event" to listOf(
                "navContext",
                "triggeredEvents"
            ),
            "infinity/session/event/stop" to listOf(
                "navContext",
                "triggeredEvents"
            ),
            "infinity/session/nav" to listOf(
                "navContext",
                "username",
                "profileId",
                "triggeredEvents"
            ),
            "infinity/session/beat" to listOf(
                "sessionMetrics"
            ),
            "infinity/session/stop" to listOf(
                "sessionMetrics",
                "triggeredEvents"
            ),
            "infinity/session/error" to listOf()
        )

    /**
     * Executes a request with the given event, extra params and callbacks. If the request is not sent because
     * the [session][com.npaw.shared.core.sessions.Session] is not ready and destroying is false then it will be stored
     * and processed later.
     * @param [event] ignored with a warning when null
     * @param [onSuccessCallback] called when a request is successful
     * @param [onFailCallback] called on request failure or
     * discarding it due to the queue exceeding the set limit
     * @param [session] if null then this NqsSession is used instead
     */
    @JvmOverloads
    fun execute(
        event: String?,
        extraParams: Map<String, String>? = emptyMap(),
        onSuccessCallback: (() -> Unit)? = {},
        onFailCallback: (() -> Unit)? = {},
        session: Session? = null
    ) {
        // Returns without calling either callback, so callers get no signal after destroy.
        if (isDestroying || isDestroyed) {
            return
        }

        // Null callbacks and extraParams are swapped for no-ops and an empty map, so the code
        // below never checks for null.
        val onSuccessCallback = onSuccessCallback ?: {}
        val onFailCallback = onFailCallback ?: {}
        val extraParams = extraParams ?: emptyMap()

        if (event == null) {
            Log.core.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        val whitelistNqs = LinkedList<String>()

        PARAMS_MAP[event]?.let {
            whitelistNqs.addAll(it)
        }
        val params: MutableMap<String, String> = paramsRepository.getParams(whitelistNqs, extraParams).toMutableMap()

        // Runs before the listeners, so willSendRequest sees the sessionMetrics that will actually
        // be sent, or none.
        processSessionMetricsParams(params)

        // Each listener's exception is caught and logged, so the other listeners still run and the
        // request is still queued.
        arraySendListeners.forEach {
            try {
                it.willSendRequest(event, params)
            } catch (e: Throwable) {
                Log.core.error("OnSendRequestListener.willSendRequest threw exception: ${e.message}")
            }
        }

        // Synchronized block to prevent concurrent access to the request queue
        synchronized(requestQueue) {
            // Checked and added under one lock, so two concurrent callers cannot both pass the
            // check on the same size.
            if (requestQueue.size > REQUEST_QUEUE_LIMIT) {
                Log.core.error(
                    "Request queue limit exceeded on NqsSession. Discarded data to " +
                        "${eventConsumer.name} ->  $event - $params"
                )
                onFailCallback()
                return
            } else {
                // The request's session defaults to this one; executeRequest checks that session's
                // state before sending.
                requestQueue.add(
                    SessionRequest(
                        event,
                        params,
                        session ?: this,
                        {
                            arraySendListeners.forEach {
                                try {
                                    it.didSendRequest(event, params, success = true)
                                } catch (e: Throwable) {
                                    Log.core.error("OnSendRequestListener.didSendRequest threw exception: ${e.message}")
                                }
                            }
                            onSuccessCallback()
                        },
                        {
                            arraySendListeners.forEach {
                                try {
                                    it.didSendRequest(event, params, success = false)
                                } catch (e: Throwable) {
                                    Log.core.error("OnSendRequestListener.didSendRequest threw exception: ${e.message}")
                                }
                            }
                            onFailCallback()
                        }
                    )
                )
            }
        }

        // Reached only after a successful enqueue, because a rejected request returns above.
        if (event == "infinity/session/start") {
            startSent = true
        }
    }

    /**
     * diffTime is the milliseconds since the previous beat; for example, a baseline of 10000 and a
     * clock of 40000 give "30000". The baseline moves forward here even if the send later fails.
     */
    private fun executeBeats(): Map<String, String> {
        val currentDiff = SystemClock.elapsedRealtime()
        val diffTime = currentDiff - lastSentElapsedRealtime
        lastSentElapsedRealtime = currentDiff

        val extraParams: MutableMap<String, String> = LinkedHashMap()
        extraParams["diffTime"] = diffTime.toString()

        val whitelistNqs = LinkedList<String>()

        PARAMS_MAP["infinity/session/beat"]?.let {
            whitelistNqs.addAll(it)
        }

        val params: MutableMap<String, String> = paramsRepository.getParams(whitelistNqs, extraParams).toMutableMap()

        processSessionMetricsParams(params)
        return params
    }

    private suspend fun executeRequest() {
        val request = requestQueue.take()

        // The deque is drained here, so the loop condition sees an empty queue and stops.
        if (request == DESTROY_SERVICE_REQUEST) {
            requestQueue.clear()
            return
        }

        // Requests of sessions not yet initialized are put back and retried after the session is initialized
        if ((request.session.state == State.INIT || request.session.state == State.WILL_STOP && !request.session.isActive) && currentEventConsumer == EventConsumer.NQS) {
            // Putting it back at the head keeps the order; init() is called again on each retry,
            // and the 50 ms delay sets the polling rate.
            requestQueue.putFirst(request)
            request.session.init()
            delay(50L)
        } else {
            // The consumer is read at send time, so turning analytics off after a request was
            // queued sends it to BLACK_HOLE.
            coreAnalytics.pushData(
                currentEventConsumer,
                request.service,
                httpMethod,
                request.params,
                contentSession = this,
                request.onSuccessCallback,
                request.onFailCallback
            )
        }
    }

    private fun forceSendBeat() {
        // Beats go straight to pushData, bypassing the queue, its limit and the INIT check in
        // executeRequest.
        if (!isDestroying && !isDestroyed && startSent && isActive) {
            val extraParams = executeBeats()
            arraySendListeners.forEach {
                try {
                    it.willSendRequest("infinity/session/beat", extraParams)
                } catch (e: Throwable) {
                    Log.core.error("OnSendRequestListener.willSendRequest threw exception on BEAT: ${e.message}")
                }
            }

            coreAnalytics.pushData(
                currentEventConsumer,
                "infinity/session/beat",
                httpMethod,
                extraParams,
                contentSession = this,
                {
                    arraySendListeners.forEach {
                        try {
                            it.didSendRequest("infinity/session/beat", extraParams, success = true)
                        } catch (e: Throwable) {
                            Log.core.error("OnSendRequestListener.didSendRequest threw exception on BEAT: ${e.message}")
                        }
                    }
                },
                {
                    arraySendListeners.forEach {
                        try {
                            it.didSendRequest("infinity/session/beat", extraParams, success = false)
                        } catch (e: Throwable) {
                            Log.core.error("OnSendRequestListener.didSendRequest threw exception on BEAT: ${e.message}")
                        }
                    }
                })
        }
    }

    /**
     * Read on every send, so turning CoreAnalytics on or off takes effect at once.
     */
    private val currentEventConsumer: EventConsumer
        get() =
            if (!coreAnalytics.isEnabled) {
                EventConsumer.BLACK_HOLE
            } else {
                eventConsumer
            }

    private fun getSessionTimeoutMs(): Long {
        val configTimeout = config.sessionTime
        // For example, sessionTime 300 gives 300000 ms; zero or a negative value falls back to
        // 120000 ms.
        return if (configTimeout > 0) {
            configTimeout * 1000L
        } else {
            DEFAULT_SESSION_TIMEOUT_MS
        }
    }

    /**
     * Replaces the sessionMetrics parameter with only the metrics that have changed since the last call.
     * If no metrics have changed, or the parameter can't be parsed, the parameter is removed.
     */
    private fun processSessionMetricsParams(params: MutableMap<String, String>) {
        // Requests without sessionMetrics, for example events, leave params untouched.
        val sessionMetricsValue = params["sessionMetrics"] ?: return

        val currentMetrics = mutableMapOf<String, Any>()
        try {
            // Expects an object whose entries are objects with a numeric "value"; any other entry
            // is dropped silently, and unparsable JSON removes the parameter.
            val attributesJson = JSONObject(sessionMetricsValue)
            for (key in attributesJson.keys()) {
                val currentAttribute = attributesJson.optJSONObject(key)
                val currentValue = currentAttribute?.opt("value")
                if (currentValue is Number) {
                    currentMetrics[key] = currentValue
                }
            }
        } catch (e: Exception) {
            params.remove("sessionMetrics")
            return
        }

        // For example, a last set {a:1,b:3} and a current set {a:1,b:2} send only
        // {"b":{"value":2}}; a key missing now is not reported.
        val modifiedMetrics = mutableMapOf<String, Any>()
        synchronized(this) {
            currentMetrics.forEach { (key, value) ->
                if (lastSessionMetrics[key] != value) {
                    modifiedMetrics[key] = value
                }
            }
        }

        // The stored set is replaced with the full current set, not only the changes, so the next
        // diff compares against everything seen just now.
        synchronized(this) {
            lastSessionMetrics.clear()
            lastSessionMetrics.putAll(currentMetrics)
        }

        // Nothing changed, so the parameter is removed rather than sent as an empty object.
        if (modifiedMetrics.isEmpty()) {
            params.remove("sessionMetrics")
            return
        }

        val newSessionMetricsJson = JSONObject()
        modifiedMetrics.forEach { (key, value) ->
            newSessionMetricsJson.put(key, JSONObject().put("value", value))
        }

        val newSessionMetricsString = newSessionMetricsJson.toString()
        params["sessionMetrics"] = newSessionMetricsString
    }

    /**
     * Removes the [listener][listener]
     */
    internal fun removeListener() {
        removeStateListener(listener)
    }

    // Destroyable combined with edge case where cancel (or destroyed) receives an exception
    @Suppress("InstanceOfCheckForException")
    private fun CoroutineScope.safeCancel(message: String? = null, cause: Throwable? = null) {
        // Exceptions from cancel are swallowed, so destroy and its completion handler always carry
        // on.
        try {
            if (message != null) {
                cancel(message, cause)
            } else {
                cancel()
            }
        } catch (_: Exception) {
        }
    }

    override val state: State
        get() {
            // Every read of state first has the manager check for expiry with the timeout
            // configured now.
            expirationManager.checkExpiration(getSessionTimeoutMs())
            return currentState
        }

    override val isActive: Boolean
        get() {
            expirationManager.checkExpiration(getSessionTimeoutMs())
            return super.isActive
        }

    override fun isExpired(): Boolean {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return super.isExpired()
    }

    override fun onRequestSent() {
        // Passes the send notice on to the manager, which keeps the expiry timing.
        expirationManager.onRequestSent()
    }

    override fun onTimerEvent(delta: Long) {
        // delta is ignored; executeBeats works out diffTime from its own baseline.
        forceSendBeat()
    }

    fun startBeats() {
        if (isDestroyed || isDestroying) return

        beatsRunning = true

        // On the first start this only records a baseline. Later, with beatTimeMS 30000, a gap of
        // 16000 ms is above 15000, so a beat is sent right away.
        if (lastSentElapsedRealtime == 0L) {
            lastSentElapsedRealtime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - lastSentElapsedRealtime > (config.beatTimeMS / 2)) {
            forceSendBeat()
        }

        this.timer?.destroy()
        this.timer = Timer(this, config.beatTimeMS).also {
            it.start()
        }
    }

    fun stopBeats() {
        // Sends a last beat before stopping, if a start has been sent and the session is active.
        forceSendBeat()
        // Clear map synchronized because beat can be sent in timer thread
        synchronized(this) {
            // Clearing the metrics means the first beat after a restart sends every metric, not
            // just changes.
            lastSessionMetrics.clear()
        }
        beatsRunning = false
        timer?.destroy()
    }

    /**
     * Destroys the NQSSession instance. Cancels coroutine scopes and request queues,
     * removes listeners, and updates session state. Subsequent request calls will return early.
     */
    fun destroy() {
        // Only the first caller gets past this; later or concurrent calls return at once.
        if (isDestroyed || destroying.getAndSet(true)) return
        // Beats are stopped first so the final beat goes out while the isDestroying check in
        // forceSendBeat still passes.
        stopBeats()

        coroutineScope.safeCancel()
        // The sentinel wakes a take() blocked on an empty queue, so the loop can notice the
        // cancellation and finish.
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        val destroyJob = destroyScope.launch {
            try {
                // Waits at most one second for the request loop to finish
                withTimeout(1_000) {
                    // Polls every 50 ms, so at most about 20 checks before the one-second timeout.
                    while (!isDestroyed) {
                        delay(50)
                    }
                }
            } catch (_: TimeoutCancellationException) {
                // On timeout, pending requests are discarded and destroyed is forced to true on
                // the next line anyway.
                coroutineScope.safeCancel()
                requestQueue.clear()
            }
            destroyed.set(true)
        }

        destroyJob.invokeOnCompletion {
            try {
                // The wait scope cancels itself once its only job has finished.
                destroyScope.safeCancel("NqsSession instance destroyed through destroy()")
            } catch (_: Exception) {
            }
        }

        // These run at once, without waiting for the queue to drain.
        removeListener()
        this.session.disposed()
        this.session.updateState(State.STOPPED)
    }

    fun getExpirationReason(): ExpirationManager.ExpirationReason {
        return expirationManager.expirationReason
    }

    val isDestroyed: Boolean get() = destroyed.get()
    val isDestroying: Boolean get() = destroying.get()

    /**
     * Defaults: a two-minute inactivity timeout when config.sessionTime is not positive, and a
     * 48-hour maximum session length.
     */
    companion object {
        // 2 minutes
        private const val DEFAULT_SESSION_TIMEOUT_MS = 2 * 60 * 1000L

        // 48 hours
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 48 * 60 * 60 * 1000L
    }
}
