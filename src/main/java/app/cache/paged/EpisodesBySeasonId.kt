/*
 * Groups one season's episodes of a show with an isReverse flag.
 */
package app.cache.paged

import app1001.common.domain.model.Episode

data class EpisodesBySeasonId(
    val showId: String,
    val seasonId: String,
    val isReverse: Boolean,
    val episodes: List<Episode>
)
