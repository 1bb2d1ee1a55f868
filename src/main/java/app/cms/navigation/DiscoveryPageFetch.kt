package app.cms.navigation

import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.ContentDiscoveryItem

/**
 * Fetch the page data for one discovery entry. Returns an empty [Page] on any failure.
 */
class DiscoveryPageFetch(
    private val repository: ConfigRepository,
    private val entry: Map.Entry<String, ContentDiscoveryItem>,
    private val category: String,
) {
    /**
     * Only the entry's value is read; its key plays no part in which page is loaded.
     */
    suspend operator fun invoke(): Page {
        val pageId = entry.value.pageId
        // A failed load yields Page.EMPTY, so callers cannot tell a failure from a page that is
        // really empty.
        return repository.loadPageContent(pageId, category).getOrElse { Page.EMPTY }
    }
}
