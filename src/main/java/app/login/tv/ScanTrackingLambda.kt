/*
 * Builds analytics event blocks for QR scan progress, setting the event name and the state's
 * flowId.
 */
package app.login.tv

import app.analytics4.EventBuilder

// Variant 0 reports the scan, the other variants the completed login.
internal fun scanTrackingLambda(
    state: QrLoginState,
    variant: Int
): EventBuilder.() -> Unit = {

    when (variant) {

        0 -> {

            name = "tv_qr_code_scanned"

            putProperty(
                "flow_id",
                state.flowId
            )

        }

        1 -> {

            name = "tv_qr_code_login_completed"

            putProperty(
                "flow_id",
                state.flowId
            )

        }

        else -> {

            // This is the same event as variant 1. PollApprovalAction passes 2 for a consumed
            // session.
            name = "tv_qr_code_login_completed"

            putProperty(
                "flow_id",
                state.flowId
            )

        }

    }

}
