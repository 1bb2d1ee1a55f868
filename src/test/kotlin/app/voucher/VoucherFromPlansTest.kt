package app.voucher

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: the configuration's voucher plan leads from the plans to the voucher screen, and the backend redeems the typed code. */
class VoucherFromPlansTest : BackendAppTest() {
    @Test
    fun theVoucherPlanOpensTheVoucherScreenWhichRedeemsTheCode() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        redeemVoucherFromPlans("VOUCHER-30-DAYS1")
        compose.waitUntil(30_000) { shown("Voucher redeemed") && shown("Start exploring") }
    }
}
