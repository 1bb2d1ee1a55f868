package app.splash

/** The splash screen's state: the custom intro (Lottie file, audio), and how far the start has come. */
data class SplashState(
    val isCustomIntroEnabled: Boolean,
    val isIncludeAudio: Boolean,
    val introAudioUrl: String,
    val introLottieUrl: String,
    val showSplashAnimation: Boolean,
    /** Configuration and branding are applied. */
    val isDataLoaded: Boolean,
    /** The start request (the account sync) has returned. */
    val requestCompleted: Boolean,
    val animationCompleted: Boolean,
)

/** Sent by the splash screen when its animation has ended. */
object SplashAction

/** Raised inside the view model once request and animation are both complete. */
object SplashSignal

/** Sent to the splash screen: leave the splash. */
object SplashEvent
