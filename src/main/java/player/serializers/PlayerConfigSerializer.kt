/*
 * Maps a player configuration to and from a ten-element structure. Index 0 is a nullable key
 * string, and indices 1 to 9 are nested configs, each handled by a ContextualSerializer so the
 * concrete serializer comes from the encoder's or decoder's serializers module. Decoding gathers
 * elements in any order, tracks which ones arrived in a bitmask, and substitutes a freshly
 * constructed default for every config that was absent. Encoding mirrors this by skipping any
 * element equal to its default unless the format asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import util.HashCombiner
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Suppress("HardCodedStringLiteral")
object PlayerConfigSerializer : KSerializer<PlayerConfig> {
	/**
	 * The addElement calls below must stay in the order that the when branches and encode calls
	 * number them, style at 1 through buffer at 9, while both methods treat index 0 as the key.
	 */
	override val descriptor: SerialDescriptor = HashCombiner.createDescriptor(
		"com.bitmovin.player.api.PlayerConfig",
		null,
		10,
		"key",
		true,
	).also { descriptor ->
		descriptor.addElement("style", isOptional = true)
		descriptor.addElement("playback", isOptional = true)
		descriptor.addElement("licensing", isOptional = true)
		descriptor.addElement("advertising", isOptional = true)
		descriptor.addElement("remotecontrol", isOptional = true)
		descriptor.addElement("adaptation", isOptional = true)
		descriptor.addElement("live", isOptional = true)
		descriptor.addElement("tweaks", isOptional = true)
		descriptor.addElement("buffer", isOptional = true)
	}

	override fun deserialize(decoder: Decoder): PlayerConfig {
		val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
		// Nullable holders, one per element. A holder whose bit stays clear is replaced by a
		// default after the loop, so its null never reaches the constructor.
		var key: String? = null
		var style: StyleConfig? = null
		var playback: PlaybackConfig? = null
		var licensing: LicensingConfig? = null
		var advertising: AdvertisingConfig? = null
		var remoteControl: RemoteControlConfig? = null
		var adaptation: AdaptationConfig? = null
		var live: LiveConfig? = null
		var tweaks: TweaksConfig? = null
		var buffer: BufferConfig? = null
		// Bit n is set when index n is decoded, from 0x01 for key up to 0x200 for buffer. For
		// example, input with only playback and live gives 0x04 or 0x80 = 0x84.
		var property = 0
		var decoding = true

		while (decoding) {
			when (val index = input.decodeElementIndex(descriptor = descriptor)) {
				// DECODE_DONE ends the loop, and any index the descriptor does not define falls to
				// the else branch and throws UnknownFieldException.
				CompositeDecoder.DECODE_DONE -> decoding = false
				0 -> {
					// key is read as nullable, so an explicit null sets bit 0x01 but leaves key
					// null, which gives the same result as an absent key.
					key = input.decodeNullableSerializableElement(descriptor = descriptor, index = 0, deserializer = String.serializer(), previousValue = key)
					property = property or 0x01
				}
				1 -> {
					// ContextualSerializer with a null fallback looks StyleConfig up in the
					// decoder's serializers module, so the module must register it or decoding
					// this element fails. The other eight configs follow the same rule.
					style = input.decodeSerializableElement(descriptor = descriptor, index = 1, deserializer = ContextualSerializer(StyleConfig::class, null, emptyArray()), previousValue = style)
					property = property or 0x02
				}
				2 -> {
					playback = input.decodeSerializableElement(descriptor = descriptor, index = 2, deserializer = ContextualSerializer(PlaybackConfig::class, null, emptyArray()), previousValue = playback)
					property = property or 0x04
				}
				3 -> {
					licensing = input.decodeSerializableElement(descriptor = descriptor, index = 3, deserializer = ContextualSerializer(LicensingConfig::class, null, emptyArray()), previousValue = licensing)
					property = property or 0x08
				}
				4 -> {
					advertising = input.decodeSerializableElement(descriptor = descriptor, index = 4, deserializer = ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), previousValue = advertising)
					property = property or 0x10
				}
				5 -> {
					remoteControl = input.decodeSerializableElement(descriptor = descriptor, index = 5, deserializer = ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), previousValue = remoteControl)
					property = property or 0x20
				}
				6 -> {
					adaptation = input.decodeSerializableElement(descriptor = descriptor, index = 6, deserializer = ContextualSerializer(AdaptationConfig::class, null, emptyArray()), previousValue = adaptation)
					property = property or 0x40
				}
				7 -> {
					live = input.decodeSerializableElement(descriptor = descriptor, index = 7, deserializer = ContextualSerializer(LiveConfig::class, null, emptyArray()), previousValue = live)
					property = property or 0x80
				}
				8 -> {
					tweaks = input.decodeSerializableElement(descriptor = descriptor, index = 8, deserializer = ContextualSerializer(TweaksConfig::class, null, emptyArray()), previousValue = tweaks)
					property = property or 0x100
				}
				9 -> {
					buffer = input.decodeSerializableElement(descriptor = descriptor, index = 9, deserializer = ContextualSerializer(BufferConfig::class, null, emptyArray()), previousValue = buffer)
					property = property or 0x200
				}
				else -> throw UnknownFieldException(index)
			}
		}

		// Each !! below runs only when its bit is set, and each bit is set right after its
		// variable receives a decoded non-null value. For example, mask 0x84 keeps the decoded
		// playback and live configs and defaults the other seven.
		input.endStructure(descriptor = descriptor)

		// Elements that were not present fall back to their default configs; the network config is never read
		return PlayerConfig(
			key = if ((property and 0x01) == 0x00) null else key,
			styleConfig = if ((property and 0x02) == 0x00) StyleConfig() else style!!,
			playbackConfig = if ((property and 0x04) == 0x00) PlaybackConfig() else playback!!,
			licensingConfig = if ((property and 0x08) == 0x00) LicensingConfig() else licensing!!,
			advertisingConfig = if ((property and 0x10) == 0x00) AdvertisingConfig() else advertising!!,
			remoteControlConfig = if ((property and 0x20) == 0x00) RemoteControlConfig() else remoteControl!!,
			adaptationConfig = if ((property and 0x40) == 0x00) AdaptationConfig() else adaptation!!,
			networkConfig = NetworkConfig(),
			liveConfig = if ((property and 0x80) == 0x00) LiveConfig() else live!!,
			tweaksConfig = if ((property and 0x100) == 0x00) TweaksConfig() else tweaks!!,
			bufferConfig = if ((property and 0x200) == 0x00) BufferConfig() else buffer!!,
		)
	}

	/**
	 * Each element is written only when the format wants defaults or when the value differs, by
	 * equals, from a newly constructed default. For example, with defaults off, a config holding
	 * key "abc" and default sub-configs writes just element 0.
	 */
	override fun serialize(encoder: Encoder, value: PlayerConfig) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)

		// A null key counts as the default here, so it is written only when the format encodes
		// defaults.
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 0) || value.key != null) {
			output.encodeNullableSerializableElement(descriptor = descriptor, index = 0, serializer = String.serializer(), value = value.key)
		}
		// A new StyleConfig is built for each comparison, so skipping depends on StyleConfig's
		// equals treating equal fields as equal. The same holds for the eight checks that follow.
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 1) || value.styleConfig != StyleConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 1, serializer = ContextualSerializer(StyleConfig::class, null, emptyArray()), value = value.styleConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 2) || value.playbackConfig != PlaybackConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 2, serializer = ContextualSerializer(PlaybackConfig::class, null, emptyArray()), value = value.playbackConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 3) || value.licensingConfig != LicensingConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 3, serializer = ContextualSerializer(LicensingConfig::class, null, emptyArray()), value = value.licensingConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 4) || value.advertisingConfig != AdvertisingConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 4, serializer = ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), value = value.advertisingConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 5) || value.remoteControlConfig != RemoteControlConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 5, serializer = ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), value = value.remoteControlConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 6) || value.adaptationConfig != AdaptationConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 6, serializer = ContextualSerializer(AdaptationConfig::class, null, emptyArray()), value = value.adaptationConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 7) || value.liveConfig != LiveConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 7, serializer = ContextualSerializer(LiveConfig::class, null, emptyArray()), value = value.liveConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 8) || value.tweaksConfig != TweaksConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 8, serializer = ContextualSerializer(TweaksConfig::class, null, emptyArray()), value = value.tweaksConfig)
		}
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 9) || value.bufferConfig != BufferConfig()) {
			output.encodeSerializableElement(descriptor = descriptor, index = 9, serializer = ContextualSerializer(BufferConfig::class, null, emptyArray()), value = value.bufferConfig)
		}

		// The descriptor has no network element, so value.networkConfig is not written either.
		output.endStructure(descriptor = descriptor)
	}
}
