/*
 * Sends the rating from a SubmitRating event to the rating controller for the match currently held
 * in liga state.
 */
package app.action

class SubmitRatingJob(
    private val action: FlowEvent,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val laliga = viewModel.laLigaStateHolder.flow.value
        val targetMatchId = laliga.match.id
        // The cast throws ClassCastException for any other event type.
        val score = (action as SubmitRating).rating
        viewModel.contentRatingController.sendRating(targetMatchId, score)
    }
}
