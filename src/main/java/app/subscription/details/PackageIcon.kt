/*
 * Value type that pairs an icon URL with its label; equality compares both fields.
 */
package app.subscription.details

data class PackageIcon(
    val url: String,
    val label: String,
)
