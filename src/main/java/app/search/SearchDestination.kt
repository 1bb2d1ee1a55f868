package app.search

import app.routes.buildRequests

/**
 * The search graph's deep links: the "search" path on every host the app answers, no alternates.
 */
object SearchDestination {
    val deepLinks = buildRequests("search", emptyList())
}
