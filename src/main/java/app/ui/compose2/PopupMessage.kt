/*
 * Holds a popup's message string resource, its feedback type and an optional start-icon drawable.
 */
package app.ui.compose2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PopupMessage(
    @StringRes val message: Int,
    val type: FeedbackType,
    @DrawableRes val customStartIcon: Int? = null,
)
