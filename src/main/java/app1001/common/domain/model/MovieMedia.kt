/*
 * Wraps a Movie as Media, keeping its resume point only while partly watched.
 */
package app1001.common.domain.model

import kotlinx.parcelize.Parcelize

/**
 * Progress defaults to zero unless watchedProgress is strictly between 0 and 1, e.g. 0.5 keeps it.
 */
@Parcelize
data class MovieMedia(
    override val asset: Movie,
    override val progressInSeconds: Int = if (asset.watchedProgress > 0f && asset.watchedProgress < 1f) asset.progressInSeconds else 0
) : Media()
