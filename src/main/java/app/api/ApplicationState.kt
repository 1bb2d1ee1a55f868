/*
 * Holds one immutable snapshot of app-wide settings: locale, status, theme, localization,
 * navigation menus, feature switches, minimum Android and Android TV versions with store links,
 * and VPN and cast-dialog options.
 */
package app.api

import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import localization.Localization

/**
 * As a data class it gets value equality and copy(), so any change yields a new state; only
 * startingNavigationMenu may be null.
 */
data class ApplicationState(
    val localeCode: String,
    val applicationStatus: ApplicationStatus,
    val theme: Map<String, String>,
    val localization: Localization,
    val startingNavigationMenu: TopLevelNavigationItem?,
    val subNavigationRoutes: List<TopLevelNavigationItem>,
    val navigationMenus: List<TopLevelNavigationItem>,
    val bottomNavigationMenus: List<TopLevelNavigationItem>,
    val searchEnabled: Boolean,
    val recommendationsEnabled: Boolean,
    val minRequiredVersionAndroid: String,
    val storeUrlAndroid: String,
    val sideLoadDialogDismissible: Boolean,
    val specialPagesEntries: SpecialPagesEntries,
    val blockVPNConnection: Boolean,
    val vpnErrorBarDisableAfter: Long,
    val isCastDialogDisabled: Boolean,
    val minRequiredVersionAndroidTV: String,
    val storeUrlAndroidTv: String,
    val headerLogoUrl: String,
)
