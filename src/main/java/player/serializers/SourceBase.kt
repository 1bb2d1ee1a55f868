/*
 * Abstract serializable base for a media source that keeps up to four stream URLs, one per
 * streaming type, plus a mutable options container. It is serialized polymorphically through the
 * serializer cached in the companion. writeSelf writes only URLs that are set and options that
 * differ from a fresh container. The masked constructor reverses this by turning each absent
 * element back into null or a default container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable

@Serializable
internal abstract class SourceBase {
    var progressiveUrl = null as String?
    var dashUrl = null as String?
    var hlsUrl = null as String?
    var smoothUrl = null as String?

    val sourceOptions: SourceOptionsContainer

    companion object {
        /**
         * PolymorphicSerializer picks the serializer of the concrete subclass from the serializers
         * module at run time. The lazy holder keeps one published instance.
         */
        val cachedSerializer = lazy(LazyThreadSafetyMode.PUBLICATION) { PolymorphicSerializer(SourceBase::class) }

        // Only non-default values are written.
        @JvmStatic
        fun writeSelf(self: SourceBase, output: CompositeEncoder, serialDesc: PluginGeneratedSerialDescriptor) {
            if (self.progressiveUrl != null)
                // Element indices 0 to 4 here match bits 1, 2, 4, 8 and 16 in the masked
                // constructor, so an element skipped on write comes back as its default on read.
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.progressiveUrl)
            if (self.dashUrl != null)
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.dashUrl)
            if (self.hlsUrl != null)
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.hlsUrl)
            if (self.smoothUrl != null)
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer, self.smoothUrl)
            // This comparison relies on SourceOptionsContainer equality: a container equal to a
            // new one is left out.
            if(self.sourceOptions != SourceOptionsContainer())
                output.encodeSerializableElement(serialDesc, 4, SourceOptionsContainer.serializer(), self.sourceOptions)
        }
    }
    /**
     * Bits 1, 2, 4, 8 and 16 mark which of the five fields were decoded. A clear bit yields null, or
     * a default container for sourceOptions. For example, seen = 5 keeps only progressiveUrl and
     * hlsUrl.
     */
    internal constructor(seen: Int, progressiveUrl: String?, dashUrl: String?, hlsUrl: String?, smoothUrl: String?, sourceOptions: SourceOptionsContainer) {
        if ((seen and 1) == 0) {
            this.progressiveUrl = null
        } else {
            this.progressiveUrl = progressiveUrl
        }
        if ((seen and 2) == 0) {
            this.dashUrl = null
        } else {
            this.dashUrl = dashUrl
        }
        if ((seen and 4) == 0) {
            this.hlsUrl = null
        } else {
            this.hlsUrl = hlsUrl
        }
        if ((seen and 8) == 0) {
            this.smoothUrl = null
        } else {
            this.smoothUrl = smoothUrl
        }
        if ((seen and 16) == 0) {
            this.sourceOptions = SourceOptionsContainer()
        } else {
            this.sourceOptions = sourceOptions
        }
    }
    internal constructor(url: String, type: SourceType?, poster: String?, persistentPoster: Boolean, options: SourceOptions?) {
        // The container is set first because the poster and options steps below write into it.
        this.sourceOptions = SourceOptionsContainer()

        when (type) {
            SourceType.Smooth -> {
                this.smoothUrl = url
            }

            SourceType.Hls -> {
                this.hlsUrl = url
            }

            SourceType.Dash -> {
                this.dashUrl = url
            }

            SourceType.Progressive -> {
                this.progressiveUrl = url
            }

            // A null type stores the URL nowhere, which leaves all four URL fields null.
            null -> {
            }
        }

        // persistentPoster is copied only when a poster is given; otherwise the container keeps
        // its default. The poster string itself is not stored.
        if (poster != null) {
            sourceOptions.persistentPoster = persistentPoster
        }

        if (options != null) {
            sourceOptions.startOffset = options.startOffset
            sourceOptions.startOffsetTimelineReference = options.startOffsetTimelineReference
        }


    }


}
