/*
 * Writes a RemoteControlConfig as a flat set of string entries: an optional receiverStylesheetUrl
 * followed by every entry of customReceiverConfig. The keys differ from one config to the next, so
 * serialize builds a fresh descriptor on each call and writes each element against it by position.
 * Keys become element names and values become strings through toString().
 */
package player.serializers

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {

    override val descriptor: SerialDescriptor = RemoteControlConfigSurrogate
        .serializer()
        .descriptor

    override fun deserialize(decoder: Decoder): RemoteControlConfig {
        throw NotImplementedError("Deserializing RemoteControlConfig not implemented")
    }

    override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
        // A receiverStylesheetUrl entry in the custom receiver config takes the place of the config's own url
        val useReceiverStylesheetUrl = value.receiverStylesheetUrl
            ?.let { !value.customReceiverConfig.containsKey("receiverStylesheetUrl") }
            ?: false

        // Build descriptor
        val customMapDescriptor =
            buildClassSerialDescriptor("RemoteControlConfigSerializer") {
                // The url gets an element only when the flag is set, which also makes it element 0
                // of this descriptor.
                if (useReceiverStylesheetUrl) {
                    value.receiverStylesheetUrl?.let { element("receiverStylesheetUrl", String.serializer().descriptor) }
                }

                // Keys are walked in the same order here and in the encoding loop below, which
                // keeps each descriptor index paired with its value; the map must not change
                // between the two walks.
                value.customReceiverConfig.keys.forEachIndexed { _, mapKey ->
                    element(mapKey.toString(), String.serializer().descriptor)
                }
            }

        // The structure is opened with the surrogate's descriptor, but every element below names
        // its index in customMapDescriptor.
        encoder
            .encodeStructure(RemoteControlConfigSurrogate.serializer().descriptor) {
                // Serialize receiver stylesheet url
                if (useReceiverStylesheetUrl) {
                    // With a url and map keys a and b, the url goes to index 0, a to 1 and b to 2;
                    // when the map already holds receiverStylesheetUrl, the flag is false and the
                    // map keys start at 0.
                    encodeStringElement(customMapDescriptor, 0, value.receiverStylesheetUrl.toString())
                }

                // Serialize custom receiver config map
                value.customReceiverConfig.keys.forEachIndexed { index, mapKey ->
                    encodeStringElement(customMapDescriptor, index + (if (useReceiverStylesheetUrl) 1 else 0), value.customReceiverConfig[mapKey].toString())
                }
            }
    }
}
