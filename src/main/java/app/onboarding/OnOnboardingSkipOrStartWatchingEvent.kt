/*
 * OnboardingEvent that pairs a String step number with a last-page flag; kind 0 of
 * OnboardingLambda creates it.
 */
package app.onboarding

data class OnOnboardingSkipOrStartWatchingEvent(
    val stepNumber: String,
    val isLastPage: Boolean
) : OnboardingEvent
