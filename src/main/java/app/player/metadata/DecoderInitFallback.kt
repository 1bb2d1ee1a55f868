/*
 * Event recording a failed codec, its error and the codec chosen instead.
 */
package app.player.metadata

import H2.o_2
import H2.p

data class DecoderInitFallback(
    val failedMediaCodecInfo: o_2,
    val failedException: p,
    val fallbackMediaCodecInfo: o_2
) : InternalRendererEvent
