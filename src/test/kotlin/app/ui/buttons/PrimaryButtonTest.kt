package app.ui.buttons

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The primary button of the sign-in and voucher screens: a tap submits once, a tap while loading submits nothing. */
@RunWith(RobolectricTestRunner::class)
class PrimaryButtonTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun submitsOnceAndNotWhileLoading() {
        var submits = 0
        val loading = mutableStateOf(false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ContentTabBar {
                PrimaryButton("Continue", { submits++ }, testTag = "continue", isLoading = loading.value)
            }
        }
        compose.onNodeWithTag("continue").performClick()
        assertEquals(1, submits)
        loading.value = true
        compose.onNodeWithTag("continue").performClick()
        assertEquals(1, submits)
    }
}
