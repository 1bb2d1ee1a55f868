package app.content.pipeline

import kotlinx.coroutines.flow.flow
import prefetch.ContentRepository

/**
 * The content use cases of the view models over the content repository (R8 merged them into this
 * class; kind tells which use case the graph built, and no member depends on it).
 */
class ContentGateway(val contentRepository: ContentRepository, kind: Int) {

    /** Today's match schedule. */
    suspend fun syncContent() = contentRepository.fetchMatches()

    /** One page of search results from the offset on (the backend pages by 25; the API client adds the locale itself). */
    fun fetch(query: String, offset: Int, locale: String) =
        flow { emit(contentRepository.fetchByQuery(query, offset / 25 + 1)) }
}
