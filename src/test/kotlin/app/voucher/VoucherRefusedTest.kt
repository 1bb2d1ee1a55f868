package app.voucher

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: a code the backend refuses shows its refusal's code as text on the voucher screen. */
class VoucherRefusedTest : BackendAppTest() {
    @Test
    fun aRefusedCodeShowsItsCodesText() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        redeemVoucherFromPlans("ORCHARDPASS0000X")
        // The code's text from the loaded dictionary (cmsText).
        compose.waitUntil(30_000) { shown("This voucher code is not valid") }
    }
}
