/*
 * Serializable model pairing a sub-navigation title and route string with a required Page; title
 * and route default to empty strings when absent.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class SubNavigationRoute(
    val title: String = "",
    val route: String = "",
    val page: Page
) {
    /**
     * Compile-time route string constants, reachable without an instance.
     */
    companion object {
        const val SHOW_ROUTE = "show"
        const val MOVIE_ROUTE = "movie"
        const val PROGRAM_ROUTE = "program"
        const val CATEGORY_ROUTE = "category"
        const val PLAYER_ROUTE = "player"
        const val VIEWALL_ROUTE = "view-all"
    }
}
