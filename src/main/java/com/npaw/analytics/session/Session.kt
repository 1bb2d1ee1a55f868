/*
 * Runs an app-level analytics session on top of a replaceable NqsSession. Start creates an
 * NqsSession, sends a start request and starts beats, and event and error calls forward requests
 * to whichever session is current. Stop waits for pending child requests, then sends a stop
 * request and destroys the session. Background detection pauses beats, and on returning to the
 * foreground an expired session is replaced. On max-duration expiry with auto-restart enabled, a
 * single-thread executor rebuilds the session from the last start parameters, and destroy waits
 * for every tracked session to finish before forcing their teardown.
 */
package com.npaw.analytics.session

import helpers.HashCombiner

import android.app.Application

import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.listeners.background.BackgroundDetectionListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.sessions.ExpirationManager
import com.npaw.core.sessions.NqsSession
import com.npaw.core.sessions.OnSendRequestListener
import com.npaw.core.util.StringUtil
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepositoryImpl
import com.npaw.shared.core.sessions.Session.State
import com.npaw.shared.extensions.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("unused", "MemberVisibilityCanBePrivate")
open class Session(
    val coreAnalytics: CoreAnalytics,
    private val analyticsOptions: AnalyticsOptions,
    private val application: Application,
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod
) {
    @Volatile
    private var stopJob: Job? = null
    internal var activeSession: NqsSession? = null
        set(value) {
            // Keep the session in the list of still alive sessions
            // Children requests still can be done in any moment, so they will be sent to that session
            synchronized(stillAliveSessions) {
                // Make sure we don't add duplicate sessions
                val iterator = stillAliveSessions.iterator()
                var sessionFound = false
                while (iterator.hasNext()) {
                    val session = iterator.next()
                    if (session == value) {
                        sessionFound = true
                    }

                    // Pruning happens in the same pass as the duplicate check; if value is already
                    // listed but destroyed it is removed and, because sessionFound is set, not
                    // added back.
                    if (session.isDestroyed) {
                        iterator.remove()
                    }
                }
                if (!sessionFound) {
                    stillAliveSessions.add(value)
                }
            }
            field = value
        }
    /**
     * Set at the start of destroy, before any teardown work, and checked by the auto-restart path
     * and by stop's wait loop.
     */
    @Volatile
    var isDestroyed: Boolean = false
        private set
    /**
     * Becomes true only inside destroyScope, after every tracked NqsSession has been destroyed.
     */
    @Volatile
    var isDestroying: Boolean = false
        private set
    private val arrayOnSendRequestListener = HashCombiner.newList<OnSendRequestListener>()
    private val arrayOnSessionExpiredListener = HashCombiner.newList<OnSessionExpiredListener>()
    private val arrayOnSessionRestartedListener = HashCombiner.newList<OnSessionRestartedListener>()
    
    // Stored parameters for potential restart (thread-safe with volatile)
    @Volatile
    private var lastStartParams: Map<String, String?>? = null
    
    /**
     * A single worker thread, so queued restarts run one at a time in submission order; destroy
     * shuts it down.
     */
    private val restartExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "session-restart-executor")
    }

    val sessionParams by lazy {
        SessionParams(analyticsOptions, application.applicationContext)
    }

    /**
     * Created once and attached to every new NqsSession; only transitions into EXPIRED trigger any
     * work.
     */
    private val sessionListener by lazy<((oldState: State, newState: State) -> Unit)> {
        { _, newState: State ->
            if (newState == State.EXPIRED) {
                Log.analytics.verbose("Session ${activeSession?.config?.token} has expired.")
                // Iterates a snapshot, so a listener that adds or removes listeners does not
                // disturb this loop.
                arrayOnSessionExpiredListener.toList().forEach {
                    it.onSessionExpired()
                }
                
                // Check if we need to auto-restart on max duration expiration
                val expirationReason = activeSession?.expirationReason
                // For example, reason MAX_DURATION with the option true and no destroy in progress
                // schedules a restart; any other reason, or the option false or null, only
                // notifies the expired listeners.
                val shouldAutoRestart = expirationReason == ExpirationManager.ExpirationReason.MAX_DURATION &&
                                       analyticsOptions.autoRestartOnMaxTimeExpiration == true &&
                                       !isDestroying &&
                                       !isDestroyed
                
                if (shouldAutoRestart) {
                    Log.analytics.verbose("Scheduling auto-restart due to MAX_DURATION expiration")
                    restartExecutor.execute {
                        // Double-check conditions in case Session was destroyed while queued
                        if (!isDestroying && !isDestroyed) {
                            restartSessionDueToMaxDuration()
                        }
                    }
                }
            }
        }
    }

    private val stillAliveSessions by lazy {
        HashCombiner.newList<NqsSession>()
    }
    /**
     * Pairs start with stop: start flips it to true and stop flips it back, each through getAndSet
     * so only one caller wins.
     */
    private val isSessionStarted = AtomicBoolean(false)

    val isStarted get() = isSessionStarted.get()

    private val backgroundDetectionListener = object : BackgroundDetectionListener {
        override fun onEnterBackground() {
            // Beats pause only when auto-detect is enabled, but onEnterForeground resumes them
            // whenever the session is started.
            if (isStarted && analyticsOptions.isAutoDetectBackground) {
                activeSession?.stopBeats()
            }
        }

        override fun onEnterForeground() {
            if (isStarted) {
                // recoverSession returns true after replacing an expired session, whose start
                // already began beats.
                if (!recoverSession()) {
                    activeSession?.startBeats()
                }
            }
        }
    }

    @JvmOverloads
    open fun start(params: Map<String, String?>? = HashMap()) {
        // Only the first start after construction or after a stop proceeds; repeated calls are
        // ignored, and null params become an empty map.
        if (!isSessionStarted.getAndSet(true)) {
            startNewSession(params ?: mutableMapOf())
        }
    }

    @JvmOverloads
    open fun stop(params: MutableMap<String, String?>? = mutableMapOf()) {
        val params = params ?: mutableMapOf()
        // The flag is cleared at once and the current session is captured locally, so a start
        // during the pending stop builds a fresh session while this coroutine still finishes the
        // old one.
        if (isSessionStarted.getAndSet(false)) {
            val activeSession = activeSession
            if (activeSession != null) {
                // An expired session is destroyed straight away, with no stop request.
                if (activeSession.isExpired) {
                    activeSession.destroy()
                } else {
                    activeSession.updateState(State.WILL_STOP)
                    stopJob = destroyScope.launch() {
                        // wait for pending requests to be sent
                        val timeout = analyticsOptions.appSessionStopTimeout.takeIf { it > 0 }
                            ?: AppSessionStopDefaultTimeout
                        // With appSessionStopTimeout of 0 or less the wait is 3000 ms, polled
                        // every 5 ms; on timeout the stop proceeds anyway. When called from
                        // destroy, isDestroying is already true, so the loop exits immediately.
                        withTimeoutOrNull(timeout) {
                            while (!activeSession.areAllChildrenDone() && !isDestroying) {
                                delay(5)
                            }
                        }

                        // The same callback serves as both callbacks passed to execute, so the
                        // session is destroyed and marked STOPPED whether or not the stop request
                        // succeeds.
                        val executeCallback = {
                            activeSession.destroy()
                            activeSession.updateState(State.STOPPED)
                        }

                        activeSession.stopBeats()
                        activeSession.execute(
                            "infinity/session/stop",
                            params,
                            executeCallback,
                            executeCallback
                        )
                    }
                }
            }
        }
    }

    @JvmOverloads
    open fun eventEnd(
        name: String? = null,
        params: MutableMap<String, String?>? = HashMap()
    ) {
        val params = params ?: mutableMapOf()
        // The caller's map is mutated; a non-null name overwrites any "name" entry already in it.
        name?.let { params["name"] = it }
        activeSession?.execute("infinity/session/event/stop", params = params)
            ?: Log.analytics.warn("Cannot send event end since there is no active session")
    }

    @JvmOverloads
    open fun event(
        name: String? = null,
        params: MutableMap<String, String?>? = HashMap(),
        hasEndDatetime: Boolean = false
    ) {
        val params = params ?: mutableMapOf()
        name?.let { params["name"] = it }
        if (hasEndDatetime) {
            params["hasEndDatetime"] = "true"
        }
        activeSession?.execute("infinity/session/event", params = params)
            ?: Log.analytics.warn("Cannot send event since there is no active session")
    }

    @JvmOverloads
    open fun fireError(params: Map<String, String?>? = HashMap()) {
        // Unlike event and eventEnd, nothing is logged when there is no active session; the error
        // is dropped.
        activeSession?.execute("infinity/session/error", params)
    }

    @JvmOverloads
    open fun fireError(
        code: String,
        msg: String,
        metadata: String = "",
        duration: Long = 0,
        params: MutableMap<String, String?>? = HashMap()
    ) {
        val params = params ?: mutableMapOf()
        // errorCode and errorMsg overwrite existing keys, empty metadata is omitted, and duration
        // is added only when positive, e.g. 1500 becomes "1500".
        params["errorCode"] = code
        params["errorMsg"] = msg
        if (metadata.isNotEmpty()) {
            params["errorMetadata"] = metadata
        }
        if (duration > 0) {
            params["duration"] = duration.toString()
        }
        // The named argument alone matches the map-only overload, so this does not recurse.
        fireError(params = params)
    }

    private fun createNewSession() {
        // The new NqsSession receives this Session's own request-listener list, and
        // SessionParamsProvider receives this instance for its parameters.
        activeSession = NqsSession(
            eventConsumer = eventConsumer,
            httpMethod = httpMethod,
            coreAnalytics = coreAnalytics,
            params = ParamsRepositoryImpl(
                provider = SessionParamsProvider(analyticsOptions, coreAnalytics, this),
                logger = Log.analytics,
                stringUtil = StringUtil
            ),
            arrayOnSendRequestListener = arrayOnSendRequestListener,
            session = coreAnalytics.generateNewSession()
        )
        // The same lazily built listener is attached to each session this class creates.
        activeSession?.addStateListener(sessionListener)
    }

    /**
     * Returns true only when it replaced an expired session. The started flag is cleared first
     * because start would otherwise be a no-op, and start() is called with its default map.
     */
    private fun recoverSession(): Boolean {
        activeSession?.let { activeSession ->
            if (activeSession.isExpired) {

                this.activeSession?.destroy()
                isSessionStarted.set(false)
                start()

                return true
            }
        }

        return false
    }

    /**
     * Restarts the session due to MAX_DURATION expiration.
     * Called from a background thread.
     */
    private fun restartSessionDueToMaxDuration() {
        // Stop and destroy the old session safely
        activeSession?.let {
            // Stop beats to ensure cleanup
            it.stopBeats()
            // The old session is destroyed before the new one is assigned; it stays in
            // stillAliveSessions until a later assignment prunes it.
            it.destroy()
        }
        
        // Start new session with stored parameters
        val paramsToUse = lastStartParams?.toMutableMap() ?: mutableMapOf()
        // isSessionStarted is left true, so the restart bypasses start's guard.
        startNewSession(paramsToUse)
        
        // Notify observers about the restart
        Log.analytics.verbose("Notifying listeners that session has restarted")
        arrayOnSessionRestartedListener.toList().forEach {
            it.onSessionRestarted()
        }
    }

    private fun startNewSession(params: Map<String, String?>) {
        // Store parameters for potential restart
        lastStartParams = params.toMutableMap()
        
        // Order matters: the session must exist before the start request is sent, and beats begin
        // only after that request is issued.
        createNewSession()
        activeSession?.execute("infinity/session/start", params = params)
        activeSession?.startBeats()
    }

    fun addOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        // A listener already present is not added a second time; the other add methods follow the
        // same rule.
        if (arrayOnSendRequestListener.contains(onSendRequestListener)) return
        arrayOnSendRequestListener.add(onSendRequestListener)
    }

    fun addOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        if (arrayOnSessionExpiredListener.contains(onSessionExpiredListener)) return
        arrayOnSessionExpiredListener.add(onSessionExpiredListener)
    }
    
    /**
     * Adds a listener to be notified when the session is restarted due to MAX_DURATION expiration.
     * 
     * @param onSessionRestartedListener Listener to be notified of session restart
     */
    fun addOnSessionRestartedListener(onSessionRestartedListener: OnSessionRestartedListener) {
        if (arrayOnSessionRestartedListener.contains(onSessionRestartedListener)) return
        arrayOnSessionRestartedListener.add(onSessionRestartedListener)
    }

    fun removeOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        arrayOnSendRequestListener.remove(onSendRequestListener)
    }

    fun removeOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        arrayOnSessionExpiredListener.remove(onSessionExpiredListener)
    }
    
    /**
     * Removes a session restarted listener.
     * 
     * @param onSessionRestartedListener Listener to be removed
     */
    fun removeOnSessionRestartedListener(onSessionRestartedListener: OnSessionRestartedListener) {
        arrayOnSessionRestartedListener.remove(onSessionRestartedListener)
    }

    private fun clearOnSendRequestListener() {
        arrayOnSendRequestListener.clear()
    }

    private fun clearOnSessionExpiredListener() {
        arrayOnSessionExpiredListener.clear()
    }
    
    /**
     * Clears all session restart listeners.
     */
    private fun clearOnSessionRestartedListener() {
        arrayOnSessionRestartedListener.clear()
    }

    fun destroy() {
        // Guards against repeated calls; only the first call does any work.
        if (!isDestroying && !isDestroyed) {
            isDestroying = true
            Log.analytics.warn("Session instance destroyed through destroy()")
            
            // Shutdown restart executor to prevent new restart attempts
            restartExecutor.shutdown()

            // Because isDestroying is already set, stop skips its wait for child requests.
            stop()
            coreAnalytics.removeBackgroundDetectionListener(backgroundDetectionListener)
            destroyScope.launch {
                try {
                    // Give some time for the session to be destroyed naturally
                    // If that fails, we will destroy it manually
                    withTimeout(1000) {
                        // Polls every 50 ms for at most 1000 ms, roughly 20 checks, before timing
                        // out.
                        while (synchronized(stillAliveSessions) { stillAliveSessions.any { !it.isDestroyed } }) {
                            delay(50)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.analytics.error("Timeout while waiting for Session to be destroyed. Destroyed Session only.")
                }

                // Whether the wait succeeded or timed out, every remaining session is destroyed
                // under the lock, and only then is isDestroyed set.
                synchronized(stillAliveSessions) {
                    stillAliveSessions.forEach {
                        it.destroy()
                    }

                    isDestroyed = true
                    stillAliveSessions.clear()
                }
            }.invokeOnCompletion {
                // Runs after the teardown coroutine completes or fails, so the listeners are
                // always cleared before the scope is cancelled.
                clearOnSendRequestListener()
                clearOnSessionExpiredListener()
                clearOnSessionRestartedListener()

                try {
                    destroyScope.cancel("Session instance destroyed through destroy()")
                } catch (e: Exception) {
                    // ignore internal errors so they don't crash the host app
                }
            }
        }
    }

    /**
     * True only while started and the current NqsSession reports itself expired.
     */
    fun isExpired(): Boolean = isSessionStarted.get() && activeSession?.isExpired == true

    companion object {
        private const val AppSessionStopDefaultTimeout = 3000L
    }

    /**
     * Teardown and stop work run on the IO dispatcher; uncaught errors are logged rather than
     * propagated.
     */
    private val destroyScope = CoroutineScope(
        Dispatchers.IO + CoroutineExceptionHandler { _, err ->
            Log.core.error("Error destroying Session: $err")
        }
    )

    init {
        // Registered at construction and unregistered in destroy.
        coreAnalytics.addBackgroundDetectionListener(backgroundDetectionListener)
    }
}
