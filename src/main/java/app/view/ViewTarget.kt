/*
 * Describes one view by its optional identifying strings and two flags; source is the only
 * required string.
 */
package app.view

import android.view.View

data class ViewTarget(
    val _view: View?,
    val className: String?,
    val resourceName: String?,
    val tag: String?,
    val text: String?,
    val accessibilityLabel: String?,
    val source: String,
    val hierarchy: String?,
    val ampIgnoreRageClick: Boolean,
    val ampIgnoreDeadClick: Boolean
)
