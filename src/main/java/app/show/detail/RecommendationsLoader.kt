/*
 * Replaces all existing containers with one grid of the recommended items, titled from `page`.
 */
package app.show.detail

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.flow.update
import paging.PagedContent

internal suspend fun DetailsViewModel.RecommendationsLoader(
    recommendations: PagedContent<Asset>
) {
    uiState.update {
        it.copy(
            page = page.copy(containerList = listOf(Container(page.title, Container.Template.Grid(Container.ItemType.ShowRecommendations), items = recommendations.items)))
        )
    }
}
