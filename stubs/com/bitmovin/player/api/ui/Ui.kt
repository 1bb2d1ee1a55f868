// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.ui

/** How video is fitted into its view. */
enum class ScalingMode { Fit, Stretch, Zoom }

/** Settings of the player's own UI. */
data class StyleConfig(
    val isUiEnabled: Boolean = true,
    val playerUiCss: String = "file:///android_asset/bitmovinplayer-ui.css",
    val supplementalPlayerUiCss: String? = null,
    val playerUiJs: String = "file:///android_asset/bitmovinplayer-ui.js",
    val isHideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)
