/*
 * Turns each upstream value into an update of the details view model, then forwards Unit, so
 * downstream learns only that an update happened. Show data becomes a tab list. A linked episode
 * switches the view model to that episode's show, turns on auto-play in the saved state and
 * reloads the show. A configuration response supplies ISP names.
 */
package app.show.detail

import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Applies one kind of upstream value to the view state, then emits [Unit] downstream.
 * [kind] 0 takes the show, selected season and containers, 1 an episode to play from a link,
 * any other value the Mika configuration.
 */
class ShowDetailCollector(
        private val downstream: FlowCollector<Any?>,
        private val viewModel: DetailsViewModel,
        private val kind: Int
) : FlowCollector<Any?> {

    /**
     * Each branch casts value to the type its kind expects, so a mismatched value throws before
     * Unit is emitted.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val (data, containers) = value as Pair<Pair<Show, Season>, List<Container>>
                val (show, selectedSeason) = data

                val showTrailerWithMoreTabTrailer = show.trailer.isNotEmpty()
                val showTrailerWithMoreTab = viewModel.isTrailerAndMoreEnabled && containers.any { container -> container.items.isNotEmpty() }
                val hasEpisodes = selectedSeason.episodes.isNotEmpty()

                // Tab order is EPISODES, then TRAILER_AND_MORE, then TRAILER. A show trailer gets
                // its own TRAILER tab only if TRAILER_AND_MORE is absent; otherwise it is flagged
                // to go inside that tab. For example, a trailer, the feature enabled, one
                // non-empty container and no episodes give tabs [TRAILER_AND_MORE] with the flag
                // true.
                var showTrailerWithingMoreTab = false
                val tabs = mutableListOf<ContentDetailsTabType>().apply {
                    if (hasEpisodes) add(ContentDetailsTabType.EPISODES)
                    if (showTrailerWithMoreTab) add(ContentDetailsTabType.TRAILER_AND_MORE)
                    if (showTrailerWithMoreTabTrailer) when {
                        contains(ContentDetailsTabType.TRAILER_AND_MORE) -> showTrailerWithingMoreTab = true
                        else -> add(ContentDetailsTabType.TRAILER)
                    }
                }

                viewModel.uiState.update { state ->
                    state.copy(showTrailerWithingMoreTab = showTrailerWithingMoreTab, tabs = tabs)
                }
            }
            1 -> {
                val episode = value as Episode
                viewModel.uiState.update { state ->
                    state.copy(episodeToPlayFromLink = episode)
                }

                // showId and isAutoPlay are set before loadShow is called, so both are already in
                // place when it runs.
                viewModel.showId = episode.showId
                viewModel.savedStateHandle.set("isAutoPlay", true)

                viewModel.loadShow()
            }
            else -> {
                val response = value as MikaConfigurationResponse
                viewModel.uiState.update { state ->
                    state.copy(ispNamesList = response.subscription.ispNamesList)
                }
            }
        }

        // This is reached after every branch, so downstream gets one Unit per upstream value.
        downstream.emit(Unit)
    }
}
