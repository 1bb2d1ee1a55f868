/*
 * Carries the Media to play as a PlayerEffect value.
 */
package app.api

import app1001.common.domain.model.Media

data class OpenPlayerEffect(
    val media: Media,
) : PlayerEffect
