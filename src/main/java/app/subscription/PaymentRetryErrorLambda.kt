/*
 * Runs one of three responses to a failed payment, picked by kind, and every branch ends by
 * calling onDone. Kind 0 dismisses the error without logging anything. Kind 1 logs a retry event
 * named after the error code and does not dismiss. Any other kind dismisses the error and logs a
 * cancel event.
 */
package app.subscription

import app.core.ErrorReporter
import app.util3.AnalyticsHolder

class PaymentRetryErrorLambda(
    private val failure: PaymentState,
    private val onDone: Function0<Unit>,
    private val kind: Int,
) :
    Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                ErrorReporter.dismiss(failure)
                onDone.invoke()
                Unit
            }

            1 -> {
                // Analytics event for the billing error code being retried
                val s: String? = when (failure.errorCode) {
                    -1 -> {
                        "service_disconnected_retry"
                    }

                    2 -> {
                        "service_unavailable_retry"
                    }

                    3 -> {
                        "billing_unavailable_retry"
                    }

                    6 -> {
                        "svod_return_later_server_issue"
                    }

                    12 -> {
                        "svod_try_payment_network_issue"
                    }

                    66 -> {
                        "svod_server_failed_retry"
                    }

                    else -> {
                        null
                    }
                }
                // A code with no mapping, for example 4, logs nothing, but onDone is still called
                // afterwards.
                if (s != null) {
                    AnalyticsHolder.get().trackEvent(s)
                }
                onDone.invoke()
                Unit
            }

            else -> {
                // The dismissal comes before the cancel event is logged and before onDone runs.
                ErrorReporter.dismiss(failure)
                AnalyticsHolder.get()
                    .trackEvent("svod_cancel_retry_payment")
                onDone.invoke()
                Unit
            }
        }
    }
}
