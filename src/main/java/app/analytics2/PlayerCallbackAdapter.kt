/*
 * Routes one untyped event to a handler picked by functionId. Each id fixes both the type the
 * stored receiver is cast to and the type the event is cast to, so a mismatched pairing fails with
 * a ClassCastException when the event arrives. Ids 0 to 17 go to a BitmovinPlayerAdapter, 18 and
 * 19 to ListContent, 20 to 25 to AdEventBridge, 26 and 27 to PlayerViewBinder, 28 to
 * PasswordViewModel, and any other id to OtpViewModel. Most ids forward straight to one receiver
 * method. A few carry their own logic inline: error mapping, ad-break timing, posting to a view,
 * password rule checks and the OTP resend timer.
 */
package app.analytics2

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.controls.AdEventBridge
import app.controls.PlayerViewBinder
import app.otp.validation.OnAttempt
import app.otp.validation.OnClearError
import app.otp.validation.OnCountdownTick
import app.otp.validation.OnRequestNewCode
import app.otp.validation.OnResendCode
import app.otp.validation.OnUpdateOTPCode
import app.otp.validation.OnValidateOTPCode
import app.otp.validation.OtpEvent
import app.otp.validation.OtpViewModel
import app.password.CreatePassword
import app.password.PasswordChanged
import app.password.PasswordEvent
import app.password.PasswordRuleChecker
import app.password.PasswordViewModel
import app.ui.listeners.ViewRunnable
import app.util3.AnalyticsHolder
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.events.AdBreakFinished
import player.events.AdBreakStarted
import player.events.BufferingEvent
import player.events.ErrorEvent
import player.events.FetchContainersContinuation
import player.events.FlagChangedAction
import player.events.ImaAdsComponentsProvider
import player.events.LicenseValidatedData
import player.events.LoadedEvent
import player.events.PausedEvent
import player.events.PlayEvent
import player.events.PlaybackEndEvent
import player.events.PlayerDestroyEvent
import player.events.PlayerEventE
import player.events.PlayerSettings
import player.events.PlayingEvent
import player.events.PlaylistTransitionData
import player.events.SeekData
import player.events.SeekStartedEvent
import player.events.SourceErrorEvent
import player.events.TimeChangedEvent

/**
 * The constructor arguments other than functionId are passed unchanged to FunctionReferenceImpl.
 * Only functionId selects the branch in invoke, and receiver is the object that every branch casts
 * and calls.
 */
class PlayerCallbackAdapter(
    arity: Int,
    receiver: Any,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val functionId: Int,
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), (Any) -> Unit {

    /**
     * This is the single entry point for every id and returns Unit, so handler results are
     * dropped. An exception from a cast or a handler reaches the caller, except in the id 6
     * branch, which catches its own.
     */
    override fun invoke(data: Any) {
        when (this.functionId) {
            0 -> (this.receiver as BitmovinPlayerAdapter).onFlagChanged(data as FlagChangedAction)
            1 -> (this.receiver as BitmovinPlayerAdapter).onFetchContainers(data as FetchContainersContinuation)
            2 -> (this.receiver as BitmovinPlayerAdapter).onPlayerDestroyed(data as PlayerDestroyEvent)
            3 -> {
                val error = data as ErrorEvent
                val receiver = this.receiver as BitmovinPlayerAdapter
                // Logging happens only when LogSettings.level is exactly DEBUG. The error is then
                // mapped through the adapter's errorMapper and passed to handleError, the same
                // path that source errors take in id 4.
                if (LogSettings.level == LogLevel.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "onPlayerError")
                }
                receiver.handleError(receiver.errorMapper.map(error))
            }
            4 -> {
                val error = data as SourceErrorEvent
                val receiver = this.receiver as BitmovinPlayerAdapter
                if (LogSettings.level == LogLevel.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "onSourceError")
                }
                receiver.handleError(receiver.errorMapper.map(error))
            }
            5 -> {
                val event = data as LoadedEvent
                val receiver = this.receiver as BitmovinPlayerAdapter
                if (LogSettings.level == LogLevel.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "On Source Loaded")
                }
                // Clearing isLoadingSource marks the source load as finished. The event's contents
                // are never read.
                receiver.isLoadingSource = false
            }
            6 -> {
                val breakStarted = data as AdBreakStarted
                val receiver = this.receiver as BitmovinPlayerAdapter
                // Records the current playback time under AD_BREAK and then resets pendingTime to
                // 0. Any exception here, including one from currentTimeMs, is logged through
                // SentryLogcatAdapter and swallowed, so the callback returns normally.
                try {
                    val stats = receiver.playbackStats
                    val currentTime = receiver.currentTimeMs()
                    stats.record(StatsKey.AD_BREAK, currentTime)
                    stats.pendingTime = 0L
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }
            7 -> (this.receiver as BitmovinPlayerAdapter).onAdBreakFinished(data as AdBreakFinished)
            8 -> (this.receiver as BitmovinPlayerAdapter).onTimeChanged(data as TimeChangedEvent)
            9 -> (this.receiver as BitmovinPlayerAdapter).onPlaylistTransition(data as PlaylistTransitionData)
            10 -> (this.receiver as BitmovinPlayerAdapter).onSeekStarted(data as SeekStartedEvent)
            11 -> (this.receiver as BitmovinPlayerAdapter).onPlay(data as PlayEvent)
            12 -> (this.receiver as BitmovinPlayerAdapter).onPlaying(data as PlayingEvent)
            13 -> (this.receiver as BitmovinPlayerAdapter).onPaused(data as PausedEvent)
            14 -> (this.receiver as BitmovinPlayerAdapter).onBuffering(data as BufferingEvent)
            15 -> (this.receiver as BitmovinPlayerAdapter).onPlaybackEnd(data as PlaybackEndEvent)
            16 -> (this.receiver as BitmovinPlayerAdapter).onSeek(data as SeekData)
            17 -> (this.receiver as BitmovinPlayerAdapter).onPlayerEvent(data as PlayerEventE)
            // Ids 18 and 19 make the same call with the same event type.
            18 -> (this.receiver as ListContent).onLicenseValidated(data as LicenseValidatedData)
            19 -> (this.receiver as ListContent).onLicenseValidated(data as LicenseValidatedData)
            // Ids 20 and 23 store the provider's ad, and ids 21, 22, 24 and 25 clear it. So
            // currentAd holds the ad from the last 20 or 23 event until one of the clearing ids
            // arrives.
            20 -> (this.receiver as AdEventBridge).currentAd = (data as ImaAdsComponentsProvider).ad
            21 -> (this.receiver as AdEventBridge).currentAd = null
            22 -> (this.receiver as AdEventBridge).currentAd = null
            23 -> (this.receiver as AdEventBridge).currentAd = (data as ImaAdsComponentsProvider).ad
            24 -> (this.receiver as AdEventBridge).currentAd = null
            25 -> (this.receiver as AdEventBridge).currentAd = null
            26 -> {
                val status = data as PlayerSettings
                val receiver = this.receiver as PlayerViewBinder
                // The view is only touched when eventStore returns false. A null view or one with
                // visibility 4 (View.INVISIBLE) is skipped. The ViewRunnable, built with argument
                // 1, is posted to the view's queue and does not run inline. Id 27 repeats this
                // exactly.
                if (!receiver.eventStore.invoke()) {
                    val view = receiver.view
                    if (view != null && view.getVisibility() != 4) {
                        view.post(ViewRunnable(view, 1))
                    }
                }
            }
            27 -> {
                val status = data as PlayerSettings
                val receiver = this.receiver as PlayerViewBinder
                if (!receiver.eventStore.invoke()) {
                    val view = receiver.view
                    if (view != null && view.getVisibility() != 4) {
                        view.post(ViewRunnable(view, 1))
                    }
                }
            }
            28 -> {
                val event = data as PasswordEvent
                val receiver = this.receiver as PasswordViewModel
                if (event is PasswordChanged) {
                    val textFieldValue = event.textFieldValue
                    val password = textFieldValue.text
                    // The rules come from the current state, not from the event. Each result is a
                    // pair whose second element is the pass flag. So isValid is true only when
                    // every rule passes, and an empty rule list gives true.
                    val rules = PasswordRuleChecker.check(
                        password,
                        receiver.observeState().value.passwordRules,
                    )
                    val isValid = rules.all { it.second }
                    // One atomic update replaces the password, field value, rule results and
                    // error. The button state follows isValid exactly: for example, two rules
                    // passing and one failing leaves both false.
                    receiver.uiState.update { state ->
                        state.copy(
                            password = password,
                            textFieldValue = textFieldValue,
                            isPasswordRulesIsValid = isValid,
                            errorMessage = null,
                            ruleResults = rules,
                            isLoading = false,
                            isButtonEnabled = isValid,
                        )
                    }
                } else if (event is CreatePassword) {
                    // The password is read from state before launchBlock starts, so it is the
                    // value last stored by PasswordChanged.
                    val password = receiver.observeState().value.password
                    receiver.launchBlock {
                        receiver.createPassword(password)
                    }
                }
            }
            else -> {
                val event = data as OtpEvent
                val receiver = this.receiver as OtpViewModel
                // OnRequestNewCode is matched before the other events. It runs in viewModelScope,
                // so it is cancelled when the view model is cleared.
                if (event is OnRequestNewCode) {
                    receiver.viewModelScope.launch {
                        receiver.requestNewCode(event.phoneNumber)
                    }
                } else {
                    val flow = receiver.state
                    if (event == OnResendCode) {
                        // Resend cancels any running countdown, disables resend and zeroes
                        // timerValue. Because of that zero, the check below takes resendOTPTimer
                        // from remote config unless another update lands in between. For example,
                        // a config value of 30 gives timerValue 30 before the new countdown
                        // starts.
                        receiver.timerJob?.cancel()
                        flow.update { state ->
                            state.copy(isResendEnabled = false, timerValue = 0, isTimerRunning = true)
                        }
                        val timer = if (flow.value.timerValue == 0) {
                            receiver.preferences.remoteConfig.resendOTPTimer
                        } else {
                            flow.value.timerValue
                        }
                        flow.update { state -> state.copy(timerValue = timer) }
                        // timerJob is cancelled again before it is replaced. The new countdown
                        // runs on ioDispatcher, and its handle is kept so the next resend can stop
                        // it.
                        receiver.timerJob?.cancel()
                        receiver.timerJob = receiver.viewModelScope.launch(receiver.ioDispatcher) {
                            receiver.runCountdown()
                        }
                    } else if (event == OnCountdownTick) {
                        flow.update { state -> state.copy(timerValue = flow.value.timerValue) }
                    } else if (event is OnAttempt) {
                        // OnAttempt only increments attempts and emits no new state.
                        receiver.attempts++
                    } else if (event is OnUpdateOTPCode) {
                        flow.update { state -> state.copy(otpCode = event.code) }
                    } else if (event == OnClearError) {
                        flow.update { state -> state.copy(isError = false) }
                    } else if (event is OnValidateOTPCode) {
                        // otp_signup is tracked before verification is launched, so it is counted
                        // whether or not verifyOtp succeeds.
                        AnalyticsHolder.tracker.trackEvent("otp_signup")
                        receiver.launchBlock {
                            receiver.verifyOtp(event.phoneNumber)
                        }
                    }
                }
            }
        }
    }
}
