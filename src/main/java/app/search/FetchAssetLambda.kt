/*
 * Loads the full movie or show for an asset picked in search and submits it for display. Each
 * fetch is wrapped in an OperatorFlow with an AssetResultHandler, and only its first emitted value
 * is used.
 */
package app.search

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app.subscription.OperatorFlow
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun SearchViewModel.fetchAsset(asset: Asset) {
    // Assets that are neither Movie nor Show match no branch, so nothing is fetched or submitted.
    when (asset) {
        is Movie -> {
            val fullAsset = OperatorFlow(
                movieRepository.fetch(asset.id),
                AssetResultHandler(0, this, null)
            ).firstOrNull() as Movie?
            fullAsset?.also {
                submit(DisplayAsset(it))
            }
        }
        is Show -> {
            val fullAsset = OperatorFlow(
                searchRepository.fetch(asset.id),
                AssetResultHandler(1, this, null)
            ).firstOrNull() as Show?
            fullAsset?.also {
                submit(DisplayAsset(it))
            }
        }
    }
}
