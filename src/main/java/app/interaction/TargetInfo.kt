/*
 * Immutable holder of six nullable strings describing a target.
 */
package app.interaction

internal data class TargetInfo(
    val className: String?,
    val resourceName: String?,
    val tag: String?,
    val text: String?,
    val source: String?,
    val hierarchy: String?,
)
