package app.cms.model

import ef.Serializable

/**
 * Only visibleInBottomBar has a Kotlin default, but NavMenuSerializer also treats the other
 * elements as optional on decode.
 */
@Serializable
data class NavMenu(
    val title: String,
    val icon: String,
    val page: Page,
    val hiddenWhenUserAuthenticated: Boolean,
    val requireAuthentication: Boolean,
    val visibleInBottomBar: Boolean = true,
)
