/*
 * Application descriptor where only applicationId lacks a default and must be passed.
 */
package app1001.common.domain.model.device

data class AppInfo(
    val name: String = "",
    val version: String = "",
    val applicationId: String,
)
