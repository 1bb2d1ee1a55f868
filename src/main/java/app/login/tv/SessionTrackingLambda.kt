package app.login.tv

import app.analytics4.EventBuilder

// Variant 0 reports the QR code being shown, any other variant the switch to manual login.
internal fun sessionTrackingLambda(
    presenter: TvLoginViewModel,
    variant: Int
): EventBuilder.() -> Unit = {

    when (variant) {

        // Variant 0: QR code shown.
        0 -> {

            name = "tv_qr_code_displayed"

            putProperty(
                "flow_id",
                presenter.observeState().value.flowId
            )

        }

        else -> {

            // Any other variant: user switched to manual login.
            name = "tv_manual_login_picked"

            putProperty(
                "flow_id",
                presenter.observeState().value.flowId
            )

        }

    }

}
