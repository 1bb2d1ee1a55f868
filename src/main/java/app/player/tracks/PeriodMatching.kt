package app.player.tracks

/** Matches a period known by both its uids against a period uid of either kind. */
object PeriodMatching {
    fun matches(id: CombinedPeriodId, periodId: EpisodeGroup?): Boolean = id.source == periodId || id.playlist == periodId
}
