/*
 * Starts playback for a screen opened with the isAutoPlay saved-state flag, once the show has
 * loaded without error, using the linked episode or else the latest watched one.
 */
package app.contentdetail.show

import androidx.compose.runtime.State
import app1001.common.domain.model.Media
import app1001.common.domain.model.createMedia
import app.show.detail.DetailsViewModel
import app.show.detail.ShowDetailViewState

internal fun AutoPlayEffect(
    viewModel: DetailsViewModel,
    onPlayMedia: (Media) -> Unit,
    showStateHolder: State<ShowDetailViewState>
) {
    if (showStateHolder.value.isError || showStateHolder.value.isLoading
        || showStateHolder.value.show.id.isEmpty()
    ) {
        return
    }
    val isAutoPlayNavigationArgument = viewModel.savedStateHandle.get<Boolean>("isAutoPlay")
    val ctaContent = showStateHolder.value.episodeToPlayFromLink ?: showStateHolder.value.latestWatchedEpisode
    if (isAutoPlayNavigationArgument == true
        && (showStateHolder.value.episodeToPlayFromLink != null || showStateHolder.value.latestWatchedEpisode?.id?.isNotEmpty() == true)
    ) {
        // The flag is cleared before playing, so later state changes that rerun this effect won't
        // start playback again.
        viewModel.savedStateHandle["isAutoPlay"] = false
        onPlayMedia(
            createMedia(
                showStateHolder.value.show,
                ctaContent!!
            )
        )
    }
}
