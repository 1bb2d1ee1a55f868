package ads.ima

// Collects the store's actions and pauses or resumes the ad accordingly.
internal suspend fun ImaAdsController2.collectAdEvents() = store.dispatcher.actions.flow.collect {
    when (it) {
        is PlaybackAction.PausePlayback -> {
            // Only an internal pause pauses the ad; an external pause request resumes it.
            if (it.internal) onAdPause()
            else onAdResume()
        }
        is PlaybackAction.ResumePlayback -> onAdResume()
        else -> {}
    }
}
