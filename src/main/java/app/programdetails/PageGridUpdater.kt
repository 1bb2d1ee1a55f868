/*
 * Replaces the view model's page containers with one wide-item grid holding the given paged items.
 * The title comes from the page the view model was built with, so containers already in the state
 * are dropped. Other state fields are kept through copy. The changed page then triggers the view
 * model's page-and-channel reload.
 */
package app.programdetails

import paging.PagedContent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.flow.update

class PageGridUpdater(private val viewModel: ProgramDetailsViewModel) {
    suspend fun update(pagedContent: PagedContent<*>) {
        viewModel.stateFlow.update {
            it.copy(
                page = viewModel.page.copy(
                    containerList = listOf(
                        Container(
                            title = viewModel.page.title,
                            template = Container.Template.Grid(Container.ItemType.Wide),
                            items = pagedContent.items as List<Asset>,
                            recommendationId = viewModel.requestId
                        )
                    )
                )
            )
        }
    }
}
