package app.onboarding

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** Onboarding: the view model's three pages one after another; only the last one's start-watching ends it. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continuesThroughThePagesThenFinishes() {
        val res = ApplicationProvider.getApplicationContext<Context>()
        var finished = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { OnBoardingScreen({}, { finished++ }, OnboardingViewModel()) }
        compose.onNodeWithText(res.getString(R.string.onboardingModalTitlePage1)).assertExists()
        compose.onNodeWithText(res.getString(R.string.continueButton)).performClick()
        compose.onNodeWithText(res.getString(R.string.onboardingModalTitlePage2)).assertExists()
        compose.onNodeWithText(res.getString(R.string.continueButton)).performClick()
        compose.onNodeWithText(res.getString(R.string.onboardingModalTitlePage3)).assertExists()
        assertEquals(0, finished)
        compose.onNodeWithText(res.getString(R.string.startWatching)).performClick()
        assertEquals(1, finished)
    }
}
