/*
 * Describes one top-level navigation entry: the page and route it opens, and flags for sign-in
 * rules and where it shows.
 */
package app.api

import app1001.common.domain.model.cms.Page

data class TopLevelNavigationItem(
    override val title: String,
    val icon: String = "",
    val page: Page,
    val hiddenWhenUserAuthenticated: Boolean = false,
    val requireAuthentication: Boolean = false,
    val route: String,
    val option: NavigationOption? = null,
    val isShowFromControlBoard: Boolean = true,
    val visibleInBottomBar: Boolean = true,
    val id: String = "",
    val isChild: Boolean = false
) : Labeled {
    /**
     * The `Labeled` label is the route, not the title.
     */
    override val label: String
        get() = route

}
