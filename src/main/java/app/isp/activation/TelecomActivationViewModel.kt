/*
 * Holds the telecoms activation state in a MutableStateFlow and moves it between
 * ELIGIBILITY_OFFER, OTP_VERIFICATION and SUCCESS as startActivation, sendOtp, verifyOtp,
 * resendOtp, restartFlow and onClose are called. Each of these reads the current value, calls an
 * account or subscription router, tracks an analytics event and writes back through update. A
 * countdown Job kept in timerJobOrAttributes lowers timerValue once per second, and a non-zero
 * timerValue is what lets sendOtp, startActivation and onClose reuse an OTP already sent. The
 * second constructor fills the same fields for audio output: onAudioDeviceChanged records the
 * routed device and builds a PlaybackConfig, which setPlaybackConfig passes to the playback
 * engine. Methods of one role cast fields to that role's types, so calling them on an instance
 * built for the other role fails at the cast.
 */
package app.isp.activation

import actions.DelayedAction
import app.analytics4.EventDispatcher
import android.content.Context
import android.media.AudioDeviceInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomOtpException
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import audio.AudioRoutingCallback
import audio.PlaybackConfig
import audio.PlaybackEngine
import audio.SettingsObserver
import analytics.ScopeCallbackAdapter
import closetracking.ActivationClosedLambda
import app.util3.AnalyticsHolder
import common.JobHolder
import entrytracking.RenewalEntryLambda
import app.di2.AnalyticsClient
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import otptracking.OtpSentLambda
import renderer.CapabilityListener
import repository.AccountRepository
import scope.ViewModelScope
import timber.log.Timber
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import util.PlatformUtil

/**
 * State holder for the telecoms activation flow.
 *
 * The same class also receives audio routing changes for playback; which constructor was used
 * decides what each field holds.
 */
class TelecomActivationViewModel {

    /**
     * Gate for setPlaybackConfig. While this is false, a new configuration is neither stored nor
     * passed to the engine.
     */
    @JvmField
    var registered: Boolean = false

    /**
     * Holds the IO dispatcher that activation work is launched on, or the application context that
     * the settings observer and PlaybackConfig.create read.
     */
    @JvmField
    val ioDispatcherOrContext: Any

    /**
     * Holds the AccountRepository refreshed after a successful close, or the adapter whose target
     * is cast to PlaybackEngine in setPlaybackConfig.
     */
    @JvmField
    val accountRepositoryOrListener: Any

    /**
     * Holds the gateway that supplies the mobile number for every send and verify, or the handler
     * that the settings observer is built with.
     */
    @JvmField
    val credentialsProviderOrHandler: Any?

    @JvmField
    val otpSenderOrDeviceCallback: Any?

    @JvmField
    val otpVerifierOrDelayedAction: Any

    /**
     * Holds the router used by restartFlow to re-check eligibility, or a SettingsObserver. In the
     * playback role it is null when no settings URI is found.
     */
    @JvmField
    val actionRouterOrSettingsObserver: Any?

    /**
     * The mutable activation state, or the last applied playback configuration.
     */
    @JvmField
    var stateFlowOrPlaybackConfig: Any? = null

    /**
     * Public read-only view of the activation state, or the routed audio device.
     */
    @JvmField
    var stateViewOrRoutedDevice: Any? = null

    /**
     * Holds the running countdown Job, which starts as null so the first cancel does nothing, or
     * the JobHolder attributes passed to PlaybackConfig.create.
     */
    @JvmField
    var timerJobOrAttributes: Any? = null

    /**
     * Activation role. The two SubscriptionQueryRouter arguments stay separate: otpSender handles
     * queryByKind sends and otpVerifier handles fetchWithTwoIds checks.
     */
    constructor(
        ioDispatcher: CoroutineDispatcher,
        accountRepository: AccountRepository,
        credentialsProvider: AccountGateway,
        otpSender: SubscriptionQueryRouter,
        otpVerifier: SubscriptionQueryRouter,
        actionRouter: SubscriptionActionRouter,
    ) {
        ioDispatcherOrContext = ioDispatcher
        accountRepositoryOrListener = accountRepository
        credentialsProviderOrHandler = credentialsProvider
        otpSenderOrDeviceCallback = otpSender
        otpVerifierOrDelayedAction = otpVerifier
        actionRouterOrSettingsObserver = actionRouter
        // The mutable flow and its read-only view wrap the same instance, so every update written
        // through stateFlowOrPlaybackConfig reaches collectors of stateViewOrRoutedDevice.
        val stateFlow = MutableStateFlow(TelecomsActivationState())
        stateFlowOrPlaybackConfig = stateFlow
        stateViewOrRoutedDevice = stateFlow.asStateFlow()
    }

    /**
     * Playback role. The stateFlowOrPlaybackConfig field starts as null, so the first non-null
     * configuration passed to setPlaybackConfig counts as a change.
     */
    constructor(context: Context, listener: ScopeCallbackAdapter, attributes: JobHolder, routedDevice: AnalyticsClient?) {
        // The application context is stored instead of the given context and is later cast back to
        // Context for its content resolver.
        ioDispatcherOrContext = context.applicationContext
        accountRepositoryOrListener = listener
        timerJobOrAttributes = attributes
        stateViewOrRoutedDevice = routedDevice
        val handler = PlatformUtil.createHandler(null)
        credentialsProviderOrHandler = handler
        // The routing callback is only created on API level 23 and above. On older levels the
        // field stays null.
        otpSenderOrDeviceCallback = if (PlatformUtil.sdkInt >= 23) AudioRoutingCallback(this) else null
        otpVerifierOrDelayedAction = DelayedAction(this, 9)
        val manufacturer = Build.MANUFACTURER
        // Only these manufacturers expose the external surround sound setting.
        val uri: Uri? = if (manufacturer != "Amazon" && manufacturer != "Xiaomi") {
            null
        } else {
            Settings.Global.getUriFor("external_surround_sound_enabled")
        }
        // An observer exists only when getUriFor returned a URI, which happens only on the two
        // manufacturers checked above.
        actionRouterOrSettingsObserver = if (uri != null) {
            SettingsObserver(this, handler, (ioDispatcherOrContext as Context).contentResolver, uri)
        } else {
            null
        }
    }

    /**
     * Dismiss the rate limited dialog.
     */
    fun dismissRateLimitDialog() {
        // Only the rate-limit flag is cleared. The flow's step and visibility are left as the
        // failed send set them.
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        stateFlow.update { it.copy(isRateLimited = false) }
    }

    /**
     * Send OTP to the customer's telecom.
     * If a countdown is still running, only moves to OTP_VERIFICATION.
     * Otherwise sets step → OTP_VERIFICATION and starts the countdown on success.
     */
    suspend fun sendOtp(scope: ViewModelScope, authState: AuthState) {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val state = stateFlow.value
        val isRenewal = state.flowType == TelecomFlowType.RENEWAL
        (AnalyticsHolder.get() as EventDispatcher).track(FlowTrackingLambda(isRenewal, state, authState, 0))
        // A running countdown means the previous OTP is still valid. For example, with timerValue
        // 45 the flow moves to OTP_VERIFICATION without a new send, and the timer keeps ticking
        // from 45.
        if (state.timerValue > 0) {
            stateFlow.update {
                it.copy(
                    currentStep = TelecomsActivationStep.OTP_VERIFICATION,
                    isLoading = false,
                )
            }
            return
        }
        // The mobile number is read fresh from the gateway on every send.
        val mobileNumber = (credentialsProviderOrHandler as AccountGateway).getCredentials().mobileNumber
        (otpSenderOrDeviceCallback as SubscriptionQueryRouter).queryByKind(mobileNumber)
            .onSuccess {
                (AnalyticsHolder.get() as EventDispatcher).track(OtpSentLambda(12, state, authState))
                // timerValue is set to 120 before startOtpTimer runs, so startOtpTimer keeps that
                // value and begins counting down from it.
                stateFlow.update {
                    it.copy(
                        currentStep = TelecomsActivationStep.OTP_VERIFICATION,
                        isLoading = false,
                        timerValue = 120,
                    )
                }
                startOtpTimer(scope)
            }
            .onFailure { e ->
                Timber.d(e, "sendTelecomOtp failed")
                // On a rate-limit error the countdown is cancelled, which sets timerValue to 0.
                // The flow is hidden and reset to the offer step, and isRateLimited stays set
                // until dismissRateLimitDialog clears it.
                if (e is TelecomOtpException.RateLimited) {
                    cancelOtpTimer()
                    stateFlow.update {
                        it.copy(
                            isVisible = false,
                            currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                            otpCode = "",
                            hasOtpError = false,
                            isLoading = false,
                            isRateLimited = true,
                        )
                    }
                } else {
                    // sendOtp never sets isLoading to true itself. Other failures only clear the
                    // flag and leave the step unchanged.
                    stateFlow.update { it.copy(isLoading = false) }
                }
            }
    }

    /**
     * Close the flow. A running OTP countdown is kept; otherwise the flow returns to ELIGIBILITY_OFFER.
     */
    fun onClose(scope: ViewModelScope, authState: AuthState) {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val state = stateFlow.value
        val telecomName = state.telecomName
        val isRenewal = state.flowType == TelecomFlowType.RENEWAL
        // Closing before SUCCESS is tracked. Closing at SUCCESS instead launches a refresh of the
        // account for telecomName, which is not awaited.
        if (state.currentStep != TelecomsActivationStep.SUCCESS) {
            (AnalyticsHolder.get() as EventDispatcher).track(ActivationClosedLambda(isRenewal, telecomName, authState, state))
        } else {
            scope.launch(ioDispatcherOrContext as CoroutineDispatcher) {
                (accountRepositoryOrListener as AccountRepository).refreshAccount(telecomName)
            }
        }
        // For example, closing at OTP_VERIFICATION with 30 seconds left only hides the flow, so
        // reopening resumes the same step, code and countdown. After verifyOtp succeeds the timer
        // is 0 and the step is SUCCESS, so the else branch resets the flow.
        if (state.currentStep == TelecomsActivationStep.OTP_VERIFICATION && state.timerValue > 0) {
            stateFlow.update { it.copy(isVisible = false, isLoading = false) }
        } else {
            cancelOtpTimer()
            stateFlow.update {
                it.copy(
                    isVisible = false,
                    currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                    otpCode = "",
                    hasOtpError = false,
                    isLoading = false,
                )
            }
        }
    }

    /**
     * Apply new playback capabilities and notify the playback engine when they changed.
     * Must be called on the playback looper.
     */
    fun setPlaybackConfig(h: PlaybackConfig) {
        // The new config is compared with the last stored one and stored before the looper check
        // below runs.
        if (registered && h != (stateFlowOrPlaybackConfig as PlaybackConfig?)) {
            stateFlowOrPlaybackConfig = h
            // The engine is reached through the adapter's target, so the listener passed to the
            // playback constructor must wrap a PlaybackEngine.
            val engine = (accountRepositoryOrListener as ScopeCallbackAdapter).target as PlaybackEngine
            val myLooper = Looper.myLooper()
            val playbackLooper = engine.playbackLooper
            if (playbackLooper != myLooper) {
                // A missing looper on either side is shown as "null" in the exception message.
                val playbackName = if (playbackLooper == null) "null" else playbackLooper.thread.name
                val currentName = if (myLooper != null) myLooper.thread.name else "null"
                throw IllegalStateException("Current looper ($currentName) is not the playback looper ($playbackName)")
            }
            // When the engine has no config yet, nothing is replaced and the capability listener
            // is not notified.
            val current = engine.config
            if (current != null && h != current) {
                engine.config = h
                val listener = engine.listener
                // The listener's value is cast to CapabilityListener and told that capabilities
                // changed.
                if (listener != null) {
                    (listener.value as CapabilityListener).onCapabilitiesChanged()
                }
            }
        }
    }

    /**
     * Start the telecoms activation flow.
     * If the start step is OTP_VERIFICATION and no countdown is running, a new OTP is sent.
     */
    fun startActivation(scope: ViewModelScope, authState: AuthState, source: String, platform: String, startStep: TelecomsActivationStep) {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val current = stateFlow.value
        // Entry is only tracked for renewal flows.
        if (current.flowType == TelecomFlowType.RENEWAL) {
            (AnalyticsHolder.get() as EventDispatcher).track(RenewalEntryLambda(current, authState, source, platform, 7))
        }
        // A zero timer means no OTP is valid yet, so one is sent first; sendOtp then sets the
        // step. The flow is made visible before the send starts.
        if (startStep == TelecomsActivationStep.OTP_VERIFICATION && current.timerValue == 0) {
            stateFlow.update { it.copy(isVisible = true, entrySource = source, entryPlatform = platform) }
            // The send runs on the IO dispatcher, and startActivation returns before it finishes.
            scope.launch(ioDispatcherOrContext as CoroutineDispatcher) { sendOtp(scope, authState) }
            return
        }
        // For example, a startStep of OTP_VERIFICATION with timerValue 50 shows the verification
        // step directly while the existing countdown continues.
        stateFlow.update {
            it.copy(
                isVisible = true,
                currentStep = startStep,
                entrySource = source,
                entryPlatform = platform,
            )
        }
    }

    /**
     * Update the OTP code entered by the user and clear a previous OTP error.
     */
    fun updateOtpCode(otpCode: String) {
        // The OTP error is cleared whenever the code changes, so an error message does not stay
        // while the user edits the code.
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        stateFlow.update { it.copy(otpCode = otpCode, hasOtpError = false) }
    }

    /**
     * Verify the entered OTP. On success the flow moves to SUCCESS, otherwise an OTP error is shown.
     */
    suspend fun verifyOtp() {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        // Loading is set before the snapshot is taken, so stateCurrent and the tracked event
        // already see isLoading as true.
        stateFlow.update { it.copy(isLoading = true) }
        val stateCurrent = stateFlow.value
        val currentCredentials = (credentialsProviderOrHandler as AccountGateway).getCredentials()
        val mobileNumber = currentCredentials.mobileNumber
        val otpCode = stateCurrent.otpCode
        (otpVerifierOrDelayedAction as SubscriptionQueryRouter).fetchWithTwoIds(mobileNumber, otpCode)
            .onSuccess { verifyResponse ->
                if (verifyResponse.success) {
                    (AnalyticsHolder.get() as EventDispatcher).track(OtpTrackingLambda(stateCurrent, currentCredentials, 0))
                    // Cancelling the timer sets timerValue to 0, so a later onClose resets the
                    // flow instead of keeping it at the verification step.
                    cancelOtpTimer()
                    stateFlow.update {
                        it.copy(
                            currentStep = TelecomsActivationStep.SUCCESS,
                            hasOtpError = false,
                            isLoading = false,
                        )
                    }
                } else {
                    // A rejected code and a failed call are shown to the user the same way.
                    stateFlow.update { it.copy(hasOtpError = true, isLoading = false) }
                }
            }
            .onFailure { e ->
                Timber.d(e, "verifyTelecomOtp failed")
                // The exception is only logged, and the step stays at OTP_VERIFICATION.
                stateFlow.update { it.copy(hasOtpError = true, isLoading = false) }
            }
    }

    /**
     * Resend OTP to the customer's telecom and restart the countdown on success.
     */
    suspend fun resendOtp(scope: ViewModelScope) {
        // Unlike sendOtp, resend ignores a running countdown and never changes isLoading.
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val stateCurrent = stateFlow.value
        val currentCredentials = (credentialsProviderOrHandler as AccountGateway).getCredentials()
        val mobileNumber = currentCredentials.mobileNumber
        (otpSenderOrDeviceCallback as SubscriptionQueryRouter).queryByKind(mobileNumber)
            .onSuccess {
                (AnalyticsHolder.get() as EventDispatcher).track(OtpTrackingLambda(stateCurrent, currentCredentials, 1))
                // cancelOtpTimer sets timerValue to 0 and the update then sets it to 120, so the
                // new countdown always restarts from the full value.
                cancelOtpTimer()
                stateFlow.update {
                    it.copy(
                        otpCode = "",
                        hasOtpError = false,
                        timerValue = 120,
                    )
                }
                startOtpTimer(scope)
            }
            .onFailure { e ->
                Timber.d(e, "resendTelecomOtp failed")
                // A rate-limit error only raises the flag, keeping the step and visibility. Other
                // errors leave the state unchanged.
                if (e is TelecomOtpException.RateLimited) {
                    stateFlow.update { it.copy(isRateLimited = true) }
                }
            }
    }

    /**
     * Restart flow — stops the countdown and returns to ELIGIBILITY_OFFER.
     */
    fun restartFlow(scope: ViewModelScope, authState: AuthState) {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val current = stateFlow.value
        val isRenewal = current.flowType == TelecomFlowType.RENEWAL
        (AnalyticsHolder.get() as EventDispatcher).track(FlowTrackingLambda(isRenewal, current, authState, 1))
        // The countdown is cancelled and timerValue set to 0, so the next startActivation at
        // OTP_VERIFICATION sends a new code.
        cancelOtpTimer()
        // The name is read before the reset, and that value is passed to the eligibility check.
        val previousName = current.telecomName
        // hasOtpError and isLoading keep their values here. Only visibility, step and code are
        // reset.
        stateFlow.update {
            it.copy(
                isVisible = false,
                currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                otpCode = "",
            )
        }
        // Eligibility is re-checked on the IO dispatcher without waiting for the result.
        scope.launch(ioDispatcherOrContext as CoroutineDispatcher) {
            (actionRouterOrSettingsObserver as SubscriptionActionRouter).checkEligibility(previousName)
        }
    }

    /**
     * Track the routed audio device and refresh the playback configuration when it changes.
     */
    fun onAudioDeviceChanged(info: AudioDeviceInfo?) {
        // Objects.equals treats two nulls as equal, so a repeated null device or the same device
        // returns early without rebuilding the config.
        val currentDevice = stateViewOrRoutedDevice as AnalyticsClient?
        if (Objects.equals(info, currentDevice?.value as AudioDeviceInfo?)) return
        val newDevice = if (info != null) AnalyticsClient(info, 21) else null
        stateViewOrRoutedDevice = newDevice
        // A new config is built even when the device becomes null, and setPlaybackConfig decides
        // whether it is applied.
        setPlaybackConfig(PlaybackConfig.create(ioDispatcherOrContext as Context, timerJobOrAttributes as JobHolder, newDevice))
    }

    /**
     * Starts the OTP countdown timer, keeping a running value or starting from 120 seconds.
     */
    fun startOtpTimer(scope: CoroutineScope) {
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        val timerValue = stateFlow.value.timerValue
        // A running value is kept rather than reset. For example, 45 stays 45, while 0 becomes
        // 120.
        val seconds = if (timerValue > 0) timerValue else 120
        stateFlow.update { it.copy(timerValue = seconds) }

        (timerJobOrAttributes as Job?)?.cancel(null)
        // Any previous job is cancelled first, so only one countdown writes timerValue at a time.
        timerJobOrAttributes = scope.launch(ioDispatcherOrContext as CoroutineDispatcher) {
            while (true) {
                delay(1000)
                // Each tick reads the latest value, and coerceAtLeast keeps it from going below 0.
                // Starting from 2, the ticks write 1 and then 0.
                val remaining = (stateFlow.value.timerValue - 1).coerceAtLeast(0)
                stateFlow.update { it.copy(timerValue = remaining) }
                // The loop ends once 0 is written, so the job completes by itself about timerValue
                // seconds after launch.
                if (remaining <= 0) break
            }
        }
    }

    /**
     * Cancel the OTP countdown timer and clear timerValue.
     */
    fun cancelOtpTimer() {
        (timerJobOrAttributes as Job?)?.cancel(null)
        // A timerValue of 0 is what sendOtp, startActivation and onClose treat as having no valid
        // OTP pending.
        val stateFlow = stateFlowOrPlaybackConfig as MutableStateFlow<TelecomsActivationState>
        stateFlow.update { it.copy(timerValue = 0) }
    }
}
