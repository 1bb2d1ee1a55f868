package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import app.action.MainViewModel
import app.action.SubmitRating
import app.action.DismissRating
import app.ui.compose2.RatingDialog

/**
 * The user rating prompt on the main screen: the session the player marked to rate, when the backend says to prompt for it,
 * asked under the title kept for it. A rating goes to [MainViewModel] as [SubmitRating]; closing the prompt dismisses the session (DismissRating).
 */
@Composable
internal fun ContentRatingPrompt(viewModel: MainViewModel) {
    val controller = viewModel.contentRatingController
    val session = remember(controller) { controller.ratingState }.collectAsState(null).value
    val prompt = produceState(false, session) { value = session != null && controller.fetchRatingPromptStatus(session) }.value
    RatingDialog(
        prompt,
        session?.let { controller.preferences.getString(it, null) }.orEmpty(),
        { if (session != null) viewModel.processEvent(DismissRating) },
        { viewModel.processEvent(SubmitRating(it)) },
    )
}
