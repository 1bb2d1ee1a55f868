package app.vmap.model

import app.ads.vast.AdBreak
import app.ads.vast.Extension

/**
 * A parsed VMAP document.
 */
data class VmapData(
    val version: Double,
    val adBreaks: List<AdBreak>,
    val extensions: List<Extension>,
)
