/*
 * Serializable menu entry tying a Page to its title, icon and visibility flags.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class TopNavigationMenu(
    val title: String = "",
    val icon: String = "",
    val page: Page,
    val hiddenWhenUserAuthenticated: Boolean = false,
    val requireAuthentication: Boolean = true,
    val visibleInBottomBar: Boolean,
)
