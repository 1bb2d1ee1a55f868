/*
 * Reads a DASH representation's thumbnail tile grid from its essential properties, falling back to
 * a 1 by 1 grid.
 */
package app.thumbnail

import app.ml.splitParts
import androidx.media3.exoplayer.dash.manifest.Representation as DigestHolder

object ThumbnailTileUtils {

    val thumbnailTileUris = listOf(
        "http://dashif.org/thumbnail_tile",
        "http://dashif.org/guidelines/thumbnail_tile"
    )

    fun parseTileLayout(holder: DigestHolder): Pair<Int, Int> {
        // Only the first property with either scheme URI counts; finding none, or a null value,
        // gives (1, 1).
        val tileLayout = holder.essentialProperties.firstOrNull { thumbnailTileUris.contains(it.schemeIdUri) }?.value
        return tileLayout?.let {
            val strings = it.splitParts()
            // The first part gives the first number and the last part the second, so a single part
            // yields the same number twice; a non-numeric part throws NumberFormatException.
            strings.first().toInt() to strings.last().toInt()
        } ?: (1 to 1)
    }
}
