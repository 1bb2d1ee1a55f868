/*
 * Drives voucher redemption by keeping one VoucherViewState in a StateFlow and replacing it with
 * copy as CastEvent values arrive in onEvent. Activating a code first asks voucherRepository
 * whether it is accepted. If it is, a nested coroutine calls
 * subscriptionRepository.activateVoucher and records the package or sends ConnectionState. A
 * rejected code is stored as an error and added to the failure history; on TOO_MANY_ATTEMPTS a
 * timer job counts timerValue down before clearing the error. Editing the code text resets the
 * outcome flags but keeps the history.
 */
package app.voucher

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.screens.BaseViewModel
import app.subscription.SubscriptionCheckedCallback
import app.util3.AnalyticsHolder
import app1001.common.domain.model.subscription.ErrorData
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class VoucherViewModel(
    private val voucherRepository: SubscriptionQueryRouter,
    private val subscriptionRepository: SubscriptionActionRouter
) : BaseViewModel() {

    /**
     * The screen starts with an empty code field, every flag off, errorCode "NONE", no failed
     * codes and packageType null; resetState later puts ErrorData() into errorData, not this
     * initial instance.
     */
    private val viewState = MutableStateFlow(
        VoucherViewState(
            TextFieldValue(""),
            false,
            false,
            false,
            false,
            0,
            "NONE",
            ErrorData("0.0"),
            emptyList(),
            0,
            null,
            0
        )
    )

    /**
     * This returns the mutable flow itself, so the observeState().value reads below see the latest
     * update made here.
     */
    override fun observeState() = viewState

    private var timerJob: Job? = null

    /**
     * Only the outcome of the last attempt is cleared; the typed code, failure history, attempt
     * count, timer fields and package fields survive, so a running countdown continues.
     */
    fun resetState() {
        viewState.update {
            it.copy(
                isLoading = false,
                isRedeemedSuccess = false,
                isError = false,
                errorCode = "NONE",
                errorData = ErrorData()
            )
        }
    }

    fun onEvent(event: CastEvent) {
        when (event) {
            is ActivateVoucher -> {
                resetState()
                viewModelScope.launch {

                    viewState.update {
                        it.copy(
                            isLoading = true,
                            isRedeemedSuccess = false,
                            isError = false
                        )
                    }

                    // An empty code never reaches the repository; loading is then cleared by the
                    // else branch below.
                    if (event.voucher.isNotEmpty()) {
                        val voucherPackageResponse = voucherRepository.querySubscriptionTeachingRequest(event.voucher)
                        // success is compared with true, so a null flag is handled exactly like a
                        // rejection and takes the else branch.
                        voucherPackageResponse.onSuccess { response ->
                            if (response.success == true) {


                                // Activation runs in its own coroutine, so the outer one goes
                                // straight on to the analytics call; "voucher_redeemed" is tracked
                                // before activation finishes and even if it later fails.
                                viewModelScope.launch {
                                    subscriptionRepository.activateVoucher()
                                        .onSuccess {
                                            // With no subscriptions the code falls back to 0, and
                                            // the same value is stored as both packageCode and
                                            // packageType.
                                            val packageCode =
                                                it.subscriptions.firstOrNull()?.packageCode ?: 0
                                            if (isFree(packageCode).not()) {
                                                viewState.update {
                                                    it.copy(
                                                        isLoading = false,
                                                        isRedeemedSuccess = true,
                                                        isError = false,
                                                        packageCode = packageCode,
                                                        packageType = packageCode
                                                    )
                                                }
                                            } else {
                                                // For a package that isFree reports as free, the
                                                // view state is not updated; ConnectionState is sent
                                                // through sendValue instead.
                                                sendValue(ConnectionState)
                                            }
                                        }
                                        .onFailure {
                                            Timber.d(it)
                                            // An activation failure sets only isError and clears
                                            // loading; errorCode and the failure history keep
                                            // their values.
                                            viewState.update {
                                                it.copy(isLoading = false, isError = true)
                                            }
                                        }
                                }

                                AnalyticsHolder.get().trackEvent("voucher_redeemed")
                            } else {
                                // errorCode falls back to "NONE" when the response has none. The
                                // failure list keeps first-seen order, so ["A","B"] plus "A" stays
                                // ["A","B"], while failedVoucherAttempts still rises by one for
                                // the repeat. The typed code is cleared only for TOO_MANY_ATTEMPTS
                                // or USER_BLOCKED.
                                viewState.update {
                                    it.copy(
                                        isError = true,
                                        isLoading = false,
                                        isRedeemedSuccess = false,
                                        errorCode = response.code ?: "NONE",
                                        errorData = response.errorData,
                                        // Remember each failed code only once
                                        failedVouchersCode = it.failedVouchersCode.toMutableList()
                                            .apply { add(event.voucher) }
                                            .toSet()
                                            .toList(),
                                        failedVoucherAttempts = it.failedVoucherAttempts + 1,
                                        voucherCodeTextFieldValue = if (response.code == "TOO_MANY_ATTEMPTS" || response.code == "USER_BLOCKED") TextFieldValue(
                                            ""
                                        ) else it.voucherCodeTextFieldValue
                                    )
                                }

                                if (response.code == "TOO_MANY_ATTEMPTS") {
                                    // remainingTime is read back from the errorData just stored
                                    // and converted through Float, so a remaining time of 30.7
                                    // becomes 30; a missing errorData or remainingTime gives 0.
                                    val data =
                                        observeState().value.errorData?.remainingTime?.toFloat()
                                            ?.toInt() ?: 0
                                    timerJob?.cancel()
                                    // timerValue is forced to 0 first, so the check below finds 0
                                    // and loads the new remaining time, replacing whatever an
                                    // earlier countdown left behind.
                                    viewState.update {
                                        it.copy(startCountDown = true, timerValue = 0)
                                    }
                                    if (observeState().value.timerValue == 0) {
                                        viewState.update {
                                            it.copy(timerValue = data)
                                        }
                                    }
                                    // The job runs on Dispatchers.IO and decrements once per
                                    // second after a 100 ms pause. For a remaining time of 3, the
                                    // values 2, 1 and 0 appear at about 1.1, 2.1 and 3.1 seconds,
                                    // and then the loop breaks. A remaining time of 0 skips the
                                    // loop and clears the lockout right after the pause.
                                    timerJob?.cancel()
                                    // Counts the lockout timer down once per second, then clears the error
                                    timerJob = viewModelScope.launch(Dispatchers.IO) {
                                        delay(100)
                                        if (!isActive) return@launch
                                        if (observeState().value.timerValue > 0) {
                                            delay(1000)
                                            while (true) {
                                                viewState.update {
                                                    it.copy(
                                                        startCountDown = true,
                                                        timerValue = it.timerValue - 1
                                                    )
                                                }
                                                if (!isActive) return@launch
                                                if (observeState().value.timerValue <= 0) {
                                                    break
                                                } else {
                                                    delay(1000)
                                                }
                                            }
                                        }
                                        // Cancelling its own handle here does not stop the two
                                        // updates that follow, because neither of them suspends;
                                        // they hide the countdown and clear the error flags.
                                        timerJob?.cancel()
                                        viewState.update {
                                            it.copy(startCountDown = false)
                                        }
                                        resetState()
                                    }
                                }

                                // This runs for every rejected code, after any countdown setup,
                                // and passes the code and this view model to
                                // SubscriptionCheckedCallback.
                                AnalyticsHolder.get().track(
                                    SubscriptionCheckedCallback(
                                        event.voucher,
                                        this@VoucherViewModel
                                    )
                                )
                            }

                        }.onFailure {
                            // A failed query only marks the error, so the code is not added to the
                            // failure history and the attempt count does not change.
                            Timber.d(it)
                            viewState.update {
                                it.copy(isLoading = false, isError = true)
                            }
                        }

                    } else {
                        viewState.update {
                            it.copy(isLoading = false)
                        }
                    }
                }
            }

            is OnVoucherCodeChanged -> {
                // The new text is stored before resetState runs, so editing the code hides a
                // previous error while any countdown keeps running.
                viewState.update {
                    it.copy(
                        voucherCodeTextFieldValue = event.textFieldValue
                    )
                }
                resetState()
            }
        }
    }

}
