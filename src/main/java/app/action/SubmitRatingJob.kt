package app.action

class SubmitRatingJob(
    private val action: FlowEvent,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        // The session the player marked to rate (ContentRatingController's "content_to_rate").
        val targetMatchId = viewModel.contentRatingController.preferences.getString("content_to_rate", null) ?: return
        // Throws ClassCastException unless the action is SubmitRating.
        val score = (action as SubmitRating).rating
        // The rating goes to the session pending at call time.
        viewModel.contentRatingController.sendRating(targetMatchId, score)
    }
}
