package app.content.pipeline

import prefetch.ContentRepository

/**
 * The content use cases of the view models over the content repository (R8 merged them into this
 * class; kind tells which use case the graph built, and no member depends on it).
 */
class ContentGateway(val contentRepository: ContentRepository, kind: Int) {

    /** Today's match schedule. */
    suspend fun syncContent() = contentRepository.fetchMatches()
}
