/*
 * Holds the full match list and the same matches grouped into display-date and match-list pairs.
 */
package app.matches

import app1001.common.domain.model.mika.assets.MatchItem

data class MatchesScheduleViewState(
    val items: List<MatchItem>,
    val matchesSchedule: List<Pair<String, List<MatchItem>>>,
    val cloudinaryUrl: String,
)
