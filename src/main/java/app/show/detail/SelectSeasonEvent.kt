/*
 * Screen event carrying a season, printed as SelectSeason(season=...).
 */
package app.show.detail

import app1001.common.domain.model.Season

data class SelectSeasonEvent(val season: Season) : ScreenEvent {
    override fun toString(): String {
        return "SelectSeason(season=" + season + ")"
    }
}
