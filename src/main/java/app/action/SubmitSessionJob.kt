/*
 * Dismisses the content rating for the match id currently held in the liga state holder.
 */
package app.action

class SubmitSessionJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val laliga = viewModel.laLigaStateHolder.flow.value
        val targetMatchId = laliga.match.id
        viewModel.contentRatingController.dismissRating(targetMatchId)
    }
}
