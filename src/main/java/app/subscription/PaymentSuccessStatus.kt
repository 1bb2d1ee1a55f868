package app.subscription

import com.android.billingclient.api.Purchase
import tv.app1001.android.R

/**
 * The store reported these purchases as bought; they still have to be acknowledged and verified
 * with the server. The mask 144 keeps startExploring as the primary action, clears the secondary
 * action and errorCode, hides back and shows progress.
 */
data class PaymentSuccessStatus(val purchases: List<Purchase>) :
    PaymentState(R.string.welcomeToPackageCodePremium, R.string.packageCodeEntitlementDescription, null, null, 144)
