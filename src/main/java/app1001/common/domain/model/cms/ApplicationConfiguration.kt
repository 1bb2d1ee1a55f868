/*
 * Holds the application configuration as a serializable value, with a default for every field so a
 * missing property falls back to an empty string, zero or an empty collection; the companion's
 * EMPTY instance and isEmpty() let callers detect an all-default configuration.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationConfiguration(
    val brightcoveAccountId: String = "",
    val brightcovePolicyKey: String = "",
    val colorPalette: Map<String, Int> = emptyMap(),
    val availableLocales: List<LocaleData> = emptyList(),
    val startingPageLoggedInId: String = "",
    val topNavigationRoutes: List<TopNavigationMenu> = emptyList(),
    val subNavigationRoutes: List<SubNavigationRoute> = emptyList(),
    val googleImaCustomVast: String = "",
    val continueWatchingBaseUrl: String = "",
    val specialPagesEntries: SpecialPagesEntries = SpecialPagesEntries(),
    val timeDelayToShowSkipIntro: Int = 0,
    val skipIntroDisplayInterval: Int = 0,
    val skipNextEpisodeCountdownTimer: Int = 0,
    val skipNextEpisodeCountDownDelay: Int = 0,
    val cuePointsFallback: String = "",
    val introFileAndroid: String = "",
    val introAudioFileAndroid: String = "",
    val cacheTimestamp: Long = System.currentTimeMillis(),
) {
    companion object {
        /**
         * EMPTY's cacheTimestamp is fixed once, when the companion is first initialized.
         */
        val EMPTY = ApplicationConfiguration()
        /**
         * Data class equality compares every constructor property, cacheTimestamp included.
         */
        fun ApplicationConfiguration.isEmpty() = this == EMPTY
    }
}
