/*
 * Immutable state for show details. The update calls in this package change it only by copying,
 * never by mutating fields.
 */
package app.show.detail

import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Page

/**
 * seasonEpisodesUpdate raises episodesOffset, the count of episode items reached so far, and never
 * lowers it. ShowDetailCollector writes showTrailerWithingMoreTab and tabs together.
 */
data class ShowDetailViewState(
        val page: Page,
        val isLoading: Boolean,
        val isError: Boolean,
        val show: Show,
        val showTrailerWithingMoreTab: Boolean,
        val tabs: List<ContentDetailsTabType>,
        val selectedSeason: Season,
        val latestWatchedEpisode: Episode?,
        val episodeToPlayFromLink: Episode?,
        val isDownloadOverMobileDataDialogVisible: Boolean,
        val externalUrl: String?,
        val consentUser: Boolean,
        val ispNamesList: List<String>,
        val episodesOffset: Int,
        val hasMoreEpisodes: Boolean,
        val trailer: Trailer
) {

    companion object {
        /**
         * This is the starting state before any data arrives. Loading is on and there is no error.
         * Show, season, page and trailer are empty, there are no tabs, and nullable fields are
         * null. The offset is 0 and hasMoreEpisodes is true, so paging begins as though episodes
         * remain.
         */
        val EMPTY = ShowDetailViewState(
                page = Page.EMPTY,
                isLoading = true,
                isError = false,
                show = Show(),
                showTrailerWithingMoreTab = false,
                tabs = emptyList(),
                selectedSeason = Season(),
                latestWatchedEpisode = null,
                episodeToPlayFromLink = null,
                isDownloadOverMobileDataDialogVisible = false,
                externalUrl = null,
                consentUser = false,
                ispNamesList = emptyList(),
                episodesOffset = 0,
                hasMoreEpisodes = true,
                trailer = Trailer()
        )
    }
}
