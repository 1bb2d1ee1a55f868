/*
 * Receives both answers that BillingClientManager requests after setup, product details and owned
 * subscriptions, and hands them back to that manager. A successful details response goes to
 * processProductDetails even when it is empty; a failed one reports the code and sends
 * UnknownPaymentError on the purchase events channel. Owned purchases go to processPurchases as
 * restored, not new, so they update state without a success event.
 */
package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import app.subscription.UnknownPaymentError
import timber.log.Timber

class SubscriptionQueryListener(private val manager: BillingClientManager) :
    ProductDetailsResponseListener, PurchasesResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Products the response could not fetch are only logged; the ones that were
                // fetched still go through.
                val failedProducts = productDetailsResult.unfetchedProductList
                for (product in failedProducts) {
                    Timber.tag("BillingClientManager")
                    Timber.w("Unable to fetch billing product ${product.productId}: status=${product.statusCode}")
                }

                val products = productDetailsResult.productDetailsList
                if (products.isEmpty()) {
                    Timber.tag("BillingClientManager")
                    Timber.e(
                        "processProductDetails: Found no ProductDetails. " +
                                "Check that the requested products are published in Google Play Console."
                    )
                    // Storing an empty list instead of leaving null marks the details as loaded,
                    // so startSubscriptionPurchase falls back to querying each product.
                    manager.processProductDetails(emptyList())
                } else {
                    manager.processProductDetails(products)
                }
            }
            else -> {
                BillingClientManager.reportBillingError(billingResult.responseCode)
                manager.sendEvent(
                    manager.purchaseEvents,
                    UnknownPaymentError(billingResult.responseCode)
                )
                Timber.tag("BillingClientManager")
                Timber.w(
                    "onProductDetailsResponse - Unexpected error: " +
                            "${billingResult.responseCode} ${billingResult.debugMessage}"
                )
            }
        }
    }

    override fun onQueryPurchasesResponse(
        response: BillingResult,
        purchaseHistoryRecords: List<Purchase>
    ) {
        when (response.responseCode) {
            // isNewPurchase false keeps restored subscriptions from raising PaymentSuccessStatus.
            BillingResponseCode.OK -> manager.processPurchases(purchaseHistoryRecords, false)
            else -> {
                // Unlike a failed details query, a failed purchase query sends no event to the UI.
                BillingClientManager.reportBillingError(response.responseCode)
                Timber.tag("BillingClientManager")
                Timber.w("querySubscriptionPurchases failed: ${response.responseCode} ${response.debugMessage}")
            }
        }
    }
}
