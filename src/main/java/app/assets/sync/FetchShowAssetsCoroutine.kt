/*
 * Builds shows with their seasons and episode suggestions from the gateway, and returns the
 * enriched shows plus the non-empty suggestion pages as a Result. Asset ids are fetched in batches
 * and mapped to shows, then each show's seasons are loaded by a separate call. When
 * reverseOrderFlag is set, suggestions are requested per reverse-order group and collected in a
 * map keyed by show id and season number, which then fills each season's episodes. Errors other
 * than cancellation are logged, and every failure becomes Result.failure.
 */
package app.assets.sync

import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import java.util.concurrent.CancellationException
import app.diagnostics.reportError as logError
import paging.PagedContent
import timber.log.Timber

/**
 * Fetches asset metadata for the requested [shows] and enriches the payload with paged
 * suggestions returned by [MikaRepository.fetchSuggestions].
 */
suspend fun fetchShowAssets(
    shows: List<String>,
    reverseOrderFlag: Boolean,
    repository: MikaRepository,
): Result<Pair<List<Show>, List<PagedContent<Episode>>>> =
    try {
        val groupingEnabled = reverseOrderFlag

        // Ids go to the gateway at most 100 per call; for example, 250 ids make three calls (100,
        // 100, 50), and the results are concatenated in order.
        val assetItems = shows
            .chunked(100)
            .flatMap { chunk ->
                repository.gatewayClient
                    .getMikaAssetsByIds(chunk)
                    .mikaAssetsItem
            }

        val showList =
            assetItems.map(repository.assetMapper::toShow)

        // Each show costs one more gateway call, and its seasons are sorted by ascending
        // seasonNumber; for duplicate show ids, associate keeps the last entry.
        val assetsByShowId: Map<String, List<Season>> =
            showList.associate { show ->
                val seasons =
                    repository.gatewayClient
                        .getMikaAssetsForId(show.id)
                        .mikaAssetsItem
                        .map(repository.assetMapper::toSeason)
                        .sortedWith(compareBy { season -> season.seasonNumber })
                show.id to seasons
            }

        val resultMap = mutableMapOf<Pair<String, Int>, PagedContent<Episode>>()

        // Without the flag no suggestions are fetched, so pagedItems is empty and every season
        // gets an empty episode list.
        if (groupingEnabled) {
            // Shows are split by their reverseOrder value, giving at most two groups and one
            // fetchSuggestions call per group.
            val grouped: Map<Boolean, List<Show>> =
                showList.groupBy { show -> show.reverseOrder }
            grouped.forEach { (reverseOrder, groupedShows) ->
                val allShowIds = groupedShows.map { it.id }.distinct()
                val allContainerIds =
                    groupedShows
                        .flatMap { show ->
                            assetsByShowId[show.id]
                                ?.map { season -> season.containerId }
                                ?.distinct()
                                .orEmpty()
                        }
                // Groups whose shows have no seasons skip the request entirely.
                if (allContainerIds.isNotEmpty()) {
                    // A failed lookup leaves the group without suggestions
                    repository.fetchSuggestions(
                        showIds = allShowIds,
                        containerIds = allContainerIds,
                        reverseOrder = reverseOrder,
                        suggestionsPerContent = 25
                    ).getOrNull()?.let { resultMap.putAll(it) }
                }
            }
        }

        // Pages with no items are left out of the returned list.
        val pagedItems =
            resultMap.values
                .filter { pagedContent -> pagedContent.items.isNotEmpty() }

        val showsWithAssetInfo =
            showList.map { show ->
                val seasons =
                    assetsByShowId[show.id].orEmpty()
                val updatedSeasons =
                    seasons.map { season ->
                        val pageItems =
                            resultMap[show.id to season.seasonNumber]?.items.orEmpty()
                        season.copy(episodes = pageItems)
                    }
                show.copy(
                    seasonCount = seasons.size,
                    seasons = updatedSeasons
                )
            }

        Result.success(Pair(showsWithAssetInfo, pagedItems))
    } catch (e: Throwable) {
        try {
            if (e !is CancellationException) {
                Timber.tag("runCatchingWithLog")
                Timber.e(e, "Error: %s", e.message)
                logError(null, e)
            }
            Result.failure(e)
        } catch (e1: Throwable) {
            logError(null, e1)
            Result.failure(e1)
        }
    }
