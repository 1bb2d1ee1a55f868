package app.subscription

import android.content.Intent
import android.net.Uri
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import org.junit.Test

/**
 * From the start: the app loads the backend's dictionary for its locale and the CMS texts show its words (the
 * plans' option titles); a key with no entry falls back to the packaged string of that name.
 */
class CmsTextStartTest : BackendAppTest() {
    @Test
    fun thePlansShowTheDictionarysWordsForTheirKeys() {
        val english = backend.data.getValue("dictionaries").jsonObject.getValue("en").jsonObject
        putData("dictionaries", "en", JsonObject(english + ("Monthly" to JsonPrimitive("Orchard Monthly"))))
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("○ Orchard Monthly") && shown("○ Redeem voucher") }
    }
}

/** A CMS text whose word holds a placeholder is shown with no arguments: the word shows as written. */
class CmsTextPlaceholderStartTest : BackendAppTest() {
    @Test
    fun aWordWithAPlaceholderAndNoArgumentsShowsAsWritten() {
        val english = backend.data.getValue("dictionaries").jsonObject.getValue("en").jsonObject
        putData("dictionaries", "en", JsonObject(english + ("Monthly" to JsonPrimitive("Monthly from %s"))))
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("○ Monthly from %s") && shown("○ Redeem voucher") }
    }
}
