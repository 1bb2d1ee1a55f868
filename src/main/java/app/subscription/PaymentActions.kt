package app.subscription

import android.app.Activity

/** Buy the selected plan (or go the ISP / voucher way), from [activity]. */
data class PaymentPurchaseAction(val activity: Activity) : PaymentAction

/** Try the failed purchase again, from [activity]. */
data class PaymentRetryAction(val activity: Activity) : PaymentAction

/** Close the payment error without retrying. */
data object PaymentCancelAction : PaymentAction

/** Sent by [PlansViewModel] when a user who is not signed in tries to buy. */
data object Login
