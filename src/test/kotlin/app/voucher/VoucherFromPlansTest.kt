package app.voucher

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import mobile.app.BackendAppTest
import org.junit.Test

/** Job 32 from the start: the configuration's voucher plan leads from the plans to the voucher screen, and the backend redeems the typed code. */
class VoucherFromPlansTest : BackendAppTest() {
    @Test
    fun theVoucherPlanOpensTheVoucherScreenWhichRedeemsTheCode() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Redeem voucher", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Redeem voucher", substring = true).performClick()
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("VOUCHER-30-DAYS1")
        compose.onNodeWithTag("voucher_screen_redeem_voucher").performClick()
        compose.waitUntil(30_000) { shown("Voucher redeemed") && shown("Start exploring") }
    }
}
