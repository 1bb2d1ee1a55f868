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

/** From the start: a code the backend refuses shows its refusal's code as text on the voucher screen. */
class VoucherRefusedTest : BackendAppTest() {
    @Test
    fun aRefusedCodeShowsItsCodesText() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Redeem voucher", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Redeem voucher", substring = true).performClick()
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("ORCHARDPASS0000X")
        compose.onNodeWithTag("voucher_screen_redeem_voucher").performClick()
        // The code's text from the loaded dictionary (cmsText).
        compose.waitUntil(30_000) { shown("This voucher code is not valid") }
    }
}
