/*
 * Answers buffer-level queries by asking the source provider for its active source and returning
 * that source's time range for the codec.
 */
package app.playback

import H7.Codec
import app.playback4.SourceProvider
import z7.AdSettings
import z7.BufferLevel
import z7.BufferType

internal class LimitedBufferLevelProvider(
    private val sourceProvider: SourceProvider,
    limitedBufferApi: AdSettings,
) : AdSettings {
    override fun getBufferLevel(codec: Codec): BufferLevel {
        return run {
            val bufferType = BufferType.ForwardDuration

            sourceProvider.requireActiveSource().getTimeRange(codec)
        }
    }
}
