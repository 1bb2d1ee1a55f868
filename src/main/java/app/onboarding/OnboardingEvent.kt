package app.onboarding

/** An event the onboarding screens send to their view model. */
interface OnboardingEvent
