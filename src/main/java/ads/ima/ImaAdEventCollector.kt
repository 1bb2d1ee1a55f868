package ads.ima

// Collects the store's actions and pauses or resumes the ad accordingly.
internal suspend fun ImaAdsController2.collectAdEvents() = store.dispatcher.actions.flow.collect {
    when (it) {
        is PlaybackAction.PausePlayback -> {
            // Any pause request, internal or external, pauses the ad.
            onAdPause()
        }
        is PlaybackAction.ResumePlayback -> onAdResume()
        else -> {}
    }
}
