package app.onboarding

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {
    @Test
    fun pagerStartsWithThreePagesAndOnlyTheLastLeadsToThePlans() {
        val pages = (OnboardingViewModel().state().value as OnBoardingViewState).pages
        assertEquals(
            listOf(R.string.onboardingModalTitlePage1, R.string.onboardingModalTitlePage2, R.string.onboardingModalTitlePage3),
            pages.map { it.title },
        )
        assertEquals(listOf(false, false, true), pages.map { it.showChoosePlan })
        assertEquals(true, pages[1].imageRes.endsWith("AndroidOnboardingPage2.png"))
    }
}
