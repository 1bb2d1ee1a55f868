/*
 * Describes an external app opened by URL, with an optional scheme and a package name defaulting
 * to empty.
 */
package app1001.common.domain.model.isp

data class ExternalAppMetadata(
    val packageName: String = "",
    val appUrl: String,
    val scheme: String?,
)
