/*
 * Pairs the source and playlist matchers for one prepared period.
 */
package app.player.tracks

data class CombinedPeriodId (
    val source: EpisodeGroup,
    val playlist: EpisodeGroup
)
