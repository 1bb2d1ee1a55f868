/*
 * Reads the current match id from the liga state holder and asks the rating controller to ask for
 * a rating later for that match.
 */
package app.action

class RefreshDataJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val laliga = viewModel.laLigaStateHolder.flow.value
        val targetMatchId = laliga.match.id
        viewModel.contentRatingController.askRatingLater(targetMatchId)
    }
}
