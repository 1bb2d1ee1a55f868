/*
 * A navigation menu entry with a title, icon, target page, two authentication visibility flags and
 * a bottom-bar flag, encoded by a custom serializer.
 */
package app.cms.model

import kotlinx.serialization.Serializable

@Serializable(with = app.elbedor.serial.MenuSerializer::class)
data class NavMenu(
    val title: String,
    val icon: String,
    val page: CmsPage,
    val hiddenWhenUserAuthenticated: Boolean,
    val requireAuthentication: Boolean,
    val visibleInBottomBar: Boolean = true,
)
