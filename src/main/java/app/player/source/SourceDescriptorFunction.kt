/*
 * Serves two uses, chosen by constructor. It either wraps a Timeline in a SourceOptionsTimeline or
 * adds string elements for receiver settings to a serial descriptor builder. The payload and the
 * flag mean different things in each use.
 */
package app.player.source

import android.os.Parcelable
import androidx.media3.common.Timeline
import app.player.tracks.SourceOptionsTimeline
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * variant picks the branch in invoke, and the payload must match it, because invoke casts both its
 * argument and the payload unchecked.
 */
internal class SourceDescriptorFunction private constructor(
    val variant: Int,
    val payload: Parcelable,
    val flag: Boolean
) : (Any?) -> Any {

    constructor(sourceOptions: SourceOptions, isTargetLatencyUnset: Boolean) : this(0, sourceOptions, isTargetLatencyUnset)

    /**
     * Here the flag decides whether a receiverStylesheetUrl element comes first.
     */
    constructor(includeStylesheetUrl: Boolean, remoteControlConfig: RemoteControlConfig) : this(1, remoteControlConfig, includeStylesheetUrl)

    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                return SourceOptionsTimeline(p1 as Timeline, payload as SourceOptions, flag)
            }
            else -> {
                // Every receiver setting is described as a string element
                val builder = p1 as ClassSerialDescriptorBuilder
                if (flag) {
                    builder.element("receiverStylesheetUrl", String.serializer().descriptor)
                }
                // The custom elements follow the key iteration order of customReceiverConfig.
                for (key in (payload as RemoteControlConfig).customReceiverConfig.keys) {
                    builder.element(key, String.serializer().descriptor)
                }
                // Returns Unit because the function type requires a non-null result.
                return Unit
            }
        }
    }
}
