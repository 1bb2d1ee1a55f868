/*
 * Converts SourceConfig to and from SourceSurrogateFull, reusing the surrogate's generated
 * serializer and descriptor so the wire shape is the surrogate's. Decoding resolves the url and
 * type through resolveTypes and rebuilds the nested options. Encoding passes the config's fields
 * positionally into a new surrogate.
 */
package player.serializers

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SourceConfigSerializer : KSerializer<SourceConfig> {
	/**
	 * Sharing the surrogate's descriptor keeps the shape this serializer reports identical to what
	 * serialize and deserialize actually write and read.
	 */
	override val descriptor: SerialDescriptor = SourceSurrogateFull.serializer().descriptor

	override fun deserialize(decoder: Decoder): SourceConfig {
		val uncheckedType = decoder.decodeSerializableValue(SourceSurrogateFull.serializer())
		// resolveTypes receives the decoded surrogate, and its result is destructured into the url
		// and source type passed to SourceConfig.
		val (url, type) = resolveTypes(surrogate = uncheckedType)

		// Re-map the options surrogate to SourceOptions
		val offlineEnabled = uncheckedType.options.offlineEnabled ?: false
		// A fresh default LabelingConfig is used, and nothing from the decoded surrogate feeds it.
		val labelingConfig = LabelingConfig()
		// Only startOffset and startOffsetTimelineReference are carried over from the surrogate's
		// options into SourceOptions.
		val sourceOptions = SourceOptions(
			startOffset = uncheckedType.options.startOffset,
			startOffsetTimelineReference = uncheckedType.options.startOffsetTimelineReference,
		)
		// offlineEnabled arrives as false whenever the surrogate's options leave it null.
		return SourceConfig(
			sourceUrl = url,
			type = type,
			title = uncheckedType.title,
			poster = uncheckedType.poster,
			description = uncheckedType.description,
			offlineEnabled = offlineEnabled,
			subtitleTracks = uncheckedType.subtitleTracks,
			thumbnailTrack = uncheckedType.thumbnailTrack,
			drmConfig = uncheckedType.drmConfig,
			labelingConfig = labelingConfig,
			vrConfig = uncheckedType.vrConfig,
			preferredVrPlane = uncheckedType.preferredVrPlane,
			preferredVrProjection = uncheckedType.preferredVrProjection,
			options = sourceOptions,
			metadata = uncheckedType.metadata,
			liveConfig = uncheckedType.liveConfig,
			networkConfig = uncheckedType.networkConfig,
			adaptationConfig = uncheckedType.adaptationConfig,
		)
	}

	override fun serialize(encoder: Encoder, value: SourceConfig) {
		// Arguments are positional, so their order must match SourceSurrogateFull's constructor.
		// value.options is passed in as is, and labelingConfig is not passed.
		encoder.encodeSerializableValue(
			SourceSurrogateFull.serializer(),
			SourceSurrogateFull(
				value.sourceUrl,
				value.type,
				value.title,
				value.poster,
				value.description,
				value.offlineEnabled,
				value.options,
				value.subtitleTracks,
				value.thumbnailTrack,
				value.drmConfig,
				value.vrConfig,
				value.preferredVrPlane,
				value.preferredVrProjection,
				value.metadata,
				value.liveConfig,
				value.networkConfig,
				value.adaptationConfig,
			)
		)
	}
}
