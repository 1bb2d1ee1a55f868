package app.onboarding

/** The onboarding pager's state: its pages, in order. */
data class OnBoardingViewState(val pages: List<OnBoardingPagerData>)
