/*
 * Groups the manage-subscription analytics events as EventBuilder receiver lambdas; applying one
 * to a builder sets only its name.
 */
package app.subscription.details

import app.analytics4.EventBuilder

internal object ManageSubscriptionTracker {
    val subscriptionClickedEvent: EventBuilder.() -> Unit = {
        name = "manage_subscription_clicked"
    }

    val restoreSubscriptionEvent: EventBuilder.() -> Unit = {
        name = "manage_sub_restore_subscription"
    }

  /**
   * A restore's success and its network failure are logged under separate event names.
   */
  val restoreSuccessEvent: EventBuilder.() -> Unit = {
        name = "manage_sub_restore_subscription_success"
    }

    val restoreNetworkFailureEvent: EventBuilder.() -> Unit = {
        name = "manage_sub_restore_subscription_network_failure"
    }

      val redeemVoucherEvent: EventBuilder.() -> Unit = {
        name = "manage_sub_redeem_voucher"
    }

     val keepSubscriptionEvent: EventBuilder.() -> Unit = {
        name = "manage_sub_cancel_popup_keep_sub"
    }
}
