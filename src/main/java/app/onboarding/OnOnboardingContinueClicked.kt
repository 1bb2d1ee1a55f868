/*
 * Immutable OnboardingEvent that holds one step number as a String and compares by that value.
 */
package app.onboarding

data class OnOnboardingContinueClicked(val stepNumber: String) : OnboardingEvent
