package prefetch

import app.local.MiddlewareDataSource

/** The backend's content for the view models: so far the match schedule. */
class ContentRepository(val middlewareDataSource: MiddlewareDataSource) {

    suspend fun fetchMatches() = middlewareDataSource.fetchMatches()
}
