/*
 * Holds the plans screen state in uiState and turns user actions into billing, voucher and
 * navigation steps. On creation it sends every config value and every purchase event to
 * SubscriptionStateCollector, logs the plans-page open event, and clears the loading flag on each
 * purchase update. A purchase either goes to the voucher screen, goes through the ISP route, or
 * starts the store billing flow. checkUnacknowledgedPurchases picks the purchase to verify with
 * the server, and setSvodResult records the outcome. A null outcome becomes
 * PaymentSuccessServerError, which retryPurchase treats as a reason to verify again.
 */
package app.subscription

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing.BillingClientManager
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import app.tracking.TrackingEventLambda
import app.util3.AnalyticsHolder
import app1001.common.domain.model.cms.Option
import app1001.common.domain.model.cms.OptionType
import app1001.common.domain.model.cms.PeriodType
import app1001.common.domain.model.cms.Price
import app1001.common.domain.model.cms.PriceUnit
import app1001.common.domain.model.cms.SubscriptionOptions
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.android.billingclient.api.Purchase
import timber.log.Timber

class PlansViewModel(
    private val userSession: AccountGateway,
    internal val subscriptionRepo: SubscriptionActionRouter,
    private val billingRepo: SubscriptionActionRouter,
    private val voucherRepo: SubscriptionActionRouter,
    applicationContext: Context,
    configProvider: TaggedHolder
) : BaseViewModel() {

    /**
     * The cast throws a ClassCastException while the view model is being built if the payload is
     * not a ConfigRepository.
     */
    internal val mikaConfig = (configProvider.payload as ConfigRepository).navMenuSource
    /**
     * Starts as SubscriptionViewState.EMPTY. Every change goes through update, which retries its
     * copy if another writer got in first, so concurrent updates are not lost.
     */
    val uiState = MutableStateFlow(SubscriptionViewState.EMPTY)
    internal val subscriptionOptions = MutableStateFlow(SubscriptionOptions())

    override fun observeState() = uiState
    /**
     * The client is created while BillingClientManager.instanceLock is held, so two view models
     * cannot build one at the same moment. Each view model still gets its own client.
     */
    private val billingClient = synchronized(BillingClientManager.instanceLock) {
        BillingClientManager(applicationContext)
    }

    init {
        // Each config value is emitted to a new kind-0 SubscriptionStateCollector bound to this
        // view model. Collection stops when viewModelScope is cancelled.
        mikaConfig.onEach { config ->
            SubscriptionStateCollector(0, FlowCollector {}, this).emit(config)
        }.launchIn(viewModelScope)
        // Unlike config values, all purchase events go to one kind-1 collector that is created
        // here once.
        billingClient.purchaseEventFlow.onEach(SubscriptionStateCollector(1, FlowCollector {}, this)::emit).launchIn(viewModelScope)
        AnalyticsHolder.get().track { PlanTrackingLambda.TRACK_OPEN_PLANS(it) }
        // Any purchase update turns loading off, whatever it contains.
        billingClient.purchaseUpdatesFlow.onEach {
            uiState.update { state -> state.copy(isLoading = false) }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        // Releases the billing client this view model created when the view model is destroyed.
        billingClient.close()
    }

    fun onAction(action: PaymentAction) {
        when (action) {
            is PaymentRetryAction -> {
                retryPurchase(action.activity)
            }

            // Cancel clears loading and the retry flag but leaves errorState as it is.
            PaymentCancelAction -> {
                uiState.update { state ->
                    state.copy(isLoading = false, retry = false)
                }
            }

            is PaymentPurchaseAction -> {
                // A logged-out user is only sent to Login: nothing is logged and no state changes.
                if (userSession.authState.isLoggedIn) {
                    // A voucher plan logs two events and navigates away. Loading is never set
                    // here, so nothing needs resetting.
                    if (uiState.value.selectedPlan?.type == OptionType.redeemVoucher) {
                        AnalyticsHolder.get().track { PlanTrackingLambda.TRACK_VOUCHER_SELECTED(it) }
                        AnalyticsHolder.get().track { PlanTrackingLambda.TRACK_REDEEM_CLICKED(it) }
                        sendValue(NavigateGoToVoucherScreen.instance)
                        return
                    }

                    val status = uiState.value.ispSubscriptionState
                    // The ISP route needs both a non-empty user name and a state of exactly
                    // ELIGIBLE. Nothing in this branch clears loading; purchase updates and
                    // setSvodResult do that.
                    if (status.ispUserName.isNotEmpty() && status.ispUserState == "ELIGIBLE") {
                        uiState.update { it.copy(isLoading = true) }
                        viewModelScope.launch {
                            billingRepo.subscribeWithIsp(status)
                        }
                    } else {
                        // errorState is cleared before each store purchase so that an old error is
                        // not shown during the new attempt.
                        uiState.update { it.copy(isLoading = true, errorState = null) }
                        // Without a selected plan, the default plan is offered only outside Iraq
                        val option = uiState.value.selectedPlan ?: if (!mikaConfig.value.geo.isInsideIraq) {
                             defaultOption
                        } else {
                            null
                        }
                        // This happens only inside Iraq with no plan selected: loading is switched
                        // back off and no purchase starts.
                        if (option == null) {
                            uiState.update {
                                it.copy(
                                    isLoading = false
                                )
                            }
                        } else {
                            billingClient.startSubscriptionPurchase(action.activity, option)
                        }
                    }
                    // This event is logged for both the ISP route and the store route, but not for
                    // vouchers or logged-out users.
                    AnalyticsHolder.get().track(TrackingEventLambda(this, 5))
                    return
                }
                sendValue(Login)
            }
        }
    }

    private fun retryPurchase(activity: Activity) {
        AnalyticsHolder.get().trackEvent("svod_retry_payment")
        // Loading is turned on and retry and errorState are cleared before either path below, so
        // the error UI goes away right away.
        uiState.update { it.copy(isLoading = true, retry = false, errorState = null) }
        val temp = uiState.value.tempPurchase
        // A purchase that is already made only needs to be verified again
        if (uiState.value.subscriptionStatus == PaymentSuccessServerError.instance && temp != null) {
            viewModelScope.launch {
                SvodServerVerifyAction(this@PlansViewModel, temp).verifyPurchaseWithServer()
            }
            return
        }
        // Here selectedPlan must be non-null, because unlike a first purchase there is no fallback
        // to defaultOption.
        val status = uiState.value.selectedPlan
        billingClient.startSubscriptionPurchase(activity, status!!)
    }

    /**
     * Source form of the compiled CheckUnacknowledgedPurchases: keeps the first purchase the store
     * has not acknowledged as tempPurchase and verifies it with the server; with none, only the
     * loading flag is cleared.
     */
    suspend fun checkUnacknowledgedPurchases(purchases: List<Purchase>) {
        // The count is only used to log when more than one purchase is unacknowledged. For
        // example, with three purchases of which two are unacknowledged, an error is logged and
        // only the first of those two is verified.
        val count = purchases.count { !it.isAcknowledged }
        if (count > 1) {
            Timber.tag("onSubscriptionSuccessful")
            Timber.e("More than one purchase found unacknowledged, count: $count")
        }
        val purchase = purchases.firstOrNull { !it.isAcknowledged }
        if (purchase != null) {
            // tempPurchase is stored before verification starts, so a retry after a server failure
            // can verify this same purchase again.
            uiState.update { it.copy(tempPurchase = purchase) }
            // launch returns at once, so this suspend function finishes without waiting for the
            // verification.
            viewModelScope.launch { SvodServerVerifyAction(this@PlansViewModel, purchase).verifyPurchaseWithServer() }
        } else {
            uiState.update { it.copy(isLoading = false) }
            Timber.tag("onSubscriptionSuccessful")
            Timber.d("No unacknowledged purchase found")
        }
    }

    /**
     * Result of verifying a store purchase with the server; null (not confirmed) shows the server
     * error, whose retry verifies the kept purchase again.
     */
    fun setSvodResult(result: PaymentState?) {
        // Every result turns off loading and makes the payment status visible.
        uiState.update {
            it.copy(
                isLoading = false,
                subscriptionStatus = result ?: PaymentSuccessServerError.instance,
                showSubscriptionPaymentStatus = true
            )
        }
    }

    fun refreshSubscription(onComplete: () -> Unit) {
        viewModelScope.launch {
            // onComplete runs only after activateVoucher returns; if activateVoucher throws,
            // onComplete is skipped.
            voucherRepo.activateVoucher()
            onComplete()
        }
    }

    companion object {
        /**
         * The fallback plan a purchase uses when no plan is selected outside Iraq. All three of
         * its prices are zero, and it is marked as the default subscription option.
         */
        val defaultOption = Option(
            null,
            PeriodType.monthly,
            "1001.premium.monthly",
            Price(
                PriceUnit(0.0, "IQD", "0.00"),
                PriceUnit(0.0, "$", "0.00"),
                PriceUnit(0.0, "$", "0.00")
            ),
            "premiumPackage",
            type = OptionType.subscription,
            isDefault = true
        )
    }
}
