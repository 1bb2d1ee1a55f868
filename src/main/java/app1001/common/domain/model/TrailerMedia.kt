package app1001.common.domain.model

import kotlinx.parcelize.Parcelize

/** A trailer played on its own; the player keeps it out of the rating prompt and the live checks. */
@Parcelize
data class TrailerMedia(override val asset: Trailer, override val progressInSeconds: Int = 0) : Media()
