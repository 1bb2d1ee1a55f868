/*
 * Connects to the billing service for subscription purchases and turns its callbacks into flows
 * for the app. Once setup succeeds, it loads four fixed subscription products and restores owned
 * subscriptions, and SubscriptionQueryListener hands both answers back to this manager. A purchase
 * starts at startSubscriptionPurchase, which finds the product details and calls
 * launchBillingFlow2; the outcome comes back later through onPurchasesUpdated. Results land in
 * three places: purchasesState holds purchased items, productDetailsState holds subscription
 * details, and two buffered channels carry one-off events. Every emit and send runs as its own
 * coroutine on a Default-dispatcher scope.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.ui.lazy.LazyErrorEvent
import app.util3.AnalyticsHolder
import app1001.common.domain.model.cms.Option
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.subscription.NetworkPaymentError
import app.subscription.PaymentFailed
import app.subscription.PaymentSuccessStatus
import app.subscription.UnknownPaymentError
import app.subscription.UserCanceled
import timber.log.Timber

/**
 * Registered as both the purchase listener and the connection listener of its own client, so
 * onBillingSetupFinished and onPurchasesUpdated are where asynchronous results enter.
 */
class BillingClientManager(context: Context) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * SupervisorJob keeps one failed emit or send launched here from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
   /**
    * Assigned once in init; every query and flow launch in this class goes through it.
    */
   private val billingClient  : BillingClient

    // StateFlow for currently owned purchases (subscriptions)
    internal val purchasesState: MutableStateFlow<List<Purchase>> = MutableStateFlow(emptyList())

    // StateFlow for subscription product details
    private val productDetailsState: MutableStateFlow<List<ProductDetails>?> = MutableStateFlow(null)
    /**
     * Null until the first product details response arrives; after that it is a list, possibly
     * empty, holding only SUBS products, and startSubscriptionPurchase reads it as a cache.
     */
    val productDetailsFlow: StateFlow<List<ProductDetails>?> = productDetailsState.asStateFlow()

    // The channel for purchase events (success, failure, cancellation)
    internal val purchaseEvents: Channel<Any> = Channel(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only, so several collectors split the events
     * between them; events are UserCanceled, NetworkPaymentError, PaymentFailed,
     * UnknownPaymentError or PaymentSuccessStatus.
     */
    val purchaseEventFlow: Flow<Any> = purchaseEvents.receiveAsFlow()

    // The channel for purchase updates
    private val purchaseUpdates: Channel<List<Purchase>> = Channel(Channel.BUFFERED)
    /**
     * Gets every non-null purchase list from processPurchases, pending items included, while
     * purchasesState gets only the PURCHASED ones.
     */
    val purchaseUpdatesFlow: Flow<List<Purchase>> = purchaseUpdates.receiveAsFlow()

    init {
        Timber.tag("BillingClientManager")
        Timber.d("init")
        // Automatic service reconnection is why the disconnect callback and the not-ready checks
        // below only log; pending purchases are enabled for one-time products.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enableAutoServiceReconnection()
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        // startConnection reports back through onBillingSetupFinished on this object, which starts
        // the first queries.
        if (!billingClient.isReady) {
            Timber.tag("BillingClientManager")
            Timber.d("BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }

    // Implement BillingClientStateListener
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.tag("BillingClientManager")
        Timber.d("onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // Only a successful setup triggers the queries; with any other code nothing is queried and
        // nothing is reported.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Timber.tag("BillingClientManager")
            Timber.d("querySubscriptionProductDetails")
            val productQueryBuilder = QueryProductDetailsParams.newBuilder()
            val list = mutableListOf<QueryProductDetailsParams.Product>().apply {
                // The response goes to SubscriptionQueryListener.onProductDetailsResponse, which
                // stores the SUBS results through processProductDetails.
                add(buildProductParams("1001.premium.yearly"))
                add(buildProductParams("1001.premium.monthly"))
                add(buildProductParams("1001.ultimate.yearly"))
                add(buildProductParams("1001.ultimate.monthly"))
            }

            val productQueryParams = productQueryBuilder.setProductList(list).build()

            billingClient.queryProductDetailsAsync(
                productQueryParams,
                SubscriptionQueryListener(this)
            )

            // The client reconnects automatically when it is not ready
            if (!billingClient.isReady) {
                Timber.tag("BillingClientManager")
                Timber.d("querySubscriptionPurchases: waiting for automatic reconnection")
            }

            // Restore purchases
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build(),
                SubscriptionQueryListener(this)
            )
        }
    }

    /**
     * Only logs, because the client reconnects on its own and no retry is needed here.
     */
    override fun onBillingServiceDisconnected() {
        Timber.tag("BillingClientManager")
        Timber.d("onBillingServiceDisconnected: waiting for automatic reconnection")
    }

    /**
     * Called by the client with the outcome of a billing flow; the response code picks the event
     * that is sent, and the error code that is reported may come from the sub response.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        // Sub response codes are reported as -6 and -7
        val errorCode = when (billingResult.onPurchasesUpdatedSubResponseCode) {
            // Sub response 1 or 2 replaces the response code in what is reported and sent, e.g.
            // responseCode 3 with sub response 1 reports -6, and responseCode 3 with sub response
            // 0 reports 3.
            1 -> -6
            2 -> -7
            else -> responseCode
        }
        val debugMessage = billingResult.debugMessage
        Timber.tag("BillingClientManager")
        Timber.d("onPurchasesUpdated: $responseCode subResponse=${billingResult.onPurchasesUpdatedSubResponseCode} $debugMessage")
        // Every non-OK outcome, cancellation included, goes to analytics first; a cancellation
        // with no sub response logs code 1 as user_canceled before svod_exit_confirm_payment.
        if (responseCode != BillingResponseCode.OK) {
            reportBillingError(errorCode)
        }
        when (responseCode) {
            BillingResponseCode.OK -> {
                // An OK with a null list still goes through processPurchases, which then only
                // logs, with no state change and no event.
                if (purchases == null) {
                    processPurchases(null, false)
                } else {
                    // isNewPurchase true lets processPurchases send PaymentSuccessStatus when at
                    // least one item is PURCHASED.
                    processPurchases(purchases, true)
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                AnalyticsHolder.get().trackEvent("svod_exit_confirm_payment")
                sendEvent(purchaseEvents, UserCanceled.instance)
            }
            // Both transient codes become NetworkPaymentError carrying errorCode, so a sub
            // response can turn the carried code into -6 or -7.
            BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.NETWORK_ERROR ->
                sendEvent(purchaseEvents, NetworkPaymentError(errorCode))
            BillingResponseCode.BILLING_UNAVAILABLE -> sendEvent(purchaseEvents, PaymentFailed(errorCode))
            else -> sendEvent(purchaseEvents, UnknownPaymentError(errorCode))
        }
    }

    // Close the billing client (call this when you are done with the billing client)
    fun close() {
        Timber.tag("BillingClientManager")
        Timber.d("ON_DESTROY")
        Timber.tag("BillingClientManager")
        Timber.d("BillingClient can only be used once -- closing connection")
        billingClient.endConnection()
    }

    /**
     * Replaces the whole state with the SUBS entries only, so an empty input turns null into an
     * empty list, which startSubscriptionPurchase treats as a cache miss.
     */
    fun processProductDetails(productDetailsList: List<ProductDetails>) {
        val subscriptions = productDetailsList.filter { it.productType == ProductType.SUBS }
        productDetailsState.update { subscriptions }
    }

    /**
     * Handles both flow results (isNewPurchase true) and restored purchases (false); e.g. three
     * purchases, two PURCHASED and one PENDING, give purchasesState two items, purchaseUpdates
     * three, and, for a new purchase, a PaymentSuccessStatus with the two.
     */
    fun processPurchases(purchases: List<Purchase>?, isNewPurchase: Boolean) {
        Timber.tag("BillingClientManager")
        Timber.d("processPurchases: ${purchases?.size} isNewPurchase: $isNewPurchase")
        val purchased = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchases?.let {
            // The state is replaced, not merged, so an update with one new purchase overwrites a
            // longer restored list.
            scope.launch { PurchasesEmitter(this@BillingClientManager, purchased.orEmpty()).run(this) }
            sendEvent(purchaseUpdates, purchases)
            // Log acknowledgement status
            Timber.tag("BillingClientManager")
            Timber.d(
                "logAcknowledgementStatus: acknowledged=${purchases.count { it.isAcknowledged }} unacknowledged=${
                    purchases.count { !it.isAcknowledged }
                }"
            )
            if (!isNewPurchase) {
                purchases.all { it.isAcknowledged }
            }
        }

        // Restored purchases never raise a success event, and neither does a list that holds only
        // pending items.
        if (isNewPurchase && !purchased.isNullOrEmpty()) {
            sendEvent(purchaseEvents, PaymentSuccessStatus(purchased))
        }
    }

    /**
     * Launching keeps callers from suspending, even on billing callback threads; a BUFFERED
     * channel makes a send wait only when its buffer is full, and sends from separate calls may
     * arrive in either order.
     */
    fun <T> sendEvent(events: SendChannel<T>, value: T) {
        scope.launch { StateUpdater(events, value).run(this) }
    }

    /**
     * Takes the first non-blank offer token in the product's offer order, e.g. offers with tokens
     * "" and "abc" pick "abc"; no offers, or only blank tokens, fail with -4 before any flow
     * opens.
     */
    fun launchBillingFlow2(activity: Activity, productDetails: ProductDetails) {
        val offerToken = productDetails.subscriptionOfferDetails
            ?.asSequence()
            ?.map(offerTokenSelector)
            ?.firstOrNull { it.isNotBlank() }
        if (offerToken == null) {
            reportBillingError(-4)
            sendEvent(purchaseEvents, PaymentFailed(-4))
            return
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // A client that is not ready only causes a log line; the launch still runs and its result
        // code is handled below.
        if (!billingClient.isReady) {
            Timber.tag("BillingClientManager")
            Timber.d("launchBillingFlow: waiting for automatic reconnection")
        }
        // This result only says whether the flow could start; the purchase outcome arrives later
        // in onPurchasesUpdated, which is why OK just returns.
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Timber.tag("BillingClientManager")
        val subResponseCode = billingResult.onPurchasesUpdatedSubResponseCode
        Timber.d("launchBillingFlow: BillingResponse $responseCode subResponse=$subResponseCode $debugMessage BillingResponse(code=$responseCode)")
        if (billingResult.responseCode == BillingResponseCode.OK) {
            return
        }
        // Sub response codes are reported as -6 and -7
        val errorCode = when (billingResult.onPurchasesUpdatedSubResponseCode) {
            // Same sub response mapping as onPurchasesUpdated; a failed launch always sends
            // PaymentFailed, whatever the code.
            1 -> -6
            2 -> -7
            else -> billingResult.responseCode
        }
        reportBillingError(errorCode)
        sendEvent(purchaseEvents, PaymentFailed(errorCode))
    }

    /**
     * A null planId fails with -4; a product already in productDetailsState skips the query;
     * otherwise one SUBS product is queried, and a missing result fails with -5.
     */
    fun startSubscriptionPurchase(activity: Activity, selectedSubscription: Option) {
        val productId = selectedSubscription.planId
        if (productId == null) {
            reportBillingError(-4)
            sendEvent(purchaseEvents, PaymentFailed(-4))
            return
        }

        // The state is null before the first details response and empty if nothing loaded; both
        // cases fall through to the query.
        val cachedProduct = productDetailsState.value?.firstOrNull { it?.productId == productId }
        if (cachedProduct != null) {
            launchBillingFlow2(activity, cachedProduct)
            return
        }

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(
                    buildProductParams(productId)
                ))
                .build()
        val productDetailsQueryParams = queryProductDetailsParams
        // The callback checks only the returned list, not billingResult, so any response without a
        // matching SUBS product ends in -5.
        billingClient.queryProductDetailsAsync(
            productDetailsQueryParams,
            ProductDetailsResponseListener { billingResult, productDetailsResult ->
                val productDetails = productDetailsResult.productDetailsList.firstOrNull {
                    it.productId == productId && it.productType == ProductType.SUBS
                }
                if (productDetails != null) {
                    // The fetched details are not added to productDetailsState, so a later call
                    // for this id queries again unless the stored list already holds it.
                    launchBillingFlow2(activity, productDetails)
                } else {
                    Timber.tag("BillingClientManager")
                    Timber.e("Subscription product not found: $productId")
                    reportBillingError(-5)
                    sendEvent(purchaseEvents, PaymentFailed(-5))
                }
            }
        )
    }


    companion object {
        /** Held while a view model builds its manager, so two are not set up at once. */
        val instanceLock = Any()

        /**
         * Records every code as a LazyErrorEvent and adds a named event only for the listed codes;
         * e.g. 7 also logs item_already_owned, while -5, -6 and -7 get only the LazyErrorEvent.
         */
        fun reportBillingError(code: Int) {
            AnalyticsHolder.get().track(LazyErrorEvent(code))
            val errorName = when (code) {
                -4 -> "unknown_billing_error"
                12 -> "network_error"
                -2 -> "feature_not_supported"
                -1 -> "service_disconnected"
                1 -> "user_canceled"
                2 -> "service_unavailable"
                3 -> "billing_unavailable"
                4 -> "item_unavailable"
                5 -> "developer_error"
                6 -> "app_error"
                7 -> "item_already_owned"
                8 -> "item_not_owned"
                else -> null
            }
            if (errorName != null) {
                AnalyticsHolder.get().trackEvent(errorName)
            }
        }

        /**
         * Every query in this class builds its products here, so all are typed SUBS, matching the
         * SUBS filters applied to the results.
         */
        fun buildProductParams(productId: String): QueryProductDetailsParams.Product {
            val productParamsBuilder = QueryProductDetailsParams.Product.newBuilder()
            productParamsBuilder.setProductId(productId)
            productParamsBuilder.setProductType(ProductType.SUBS)
            return productParamsBuilder.build()
        }

    }
}
