/*
 * Maps an integer index to a newly built kotlinx serializer, so a caller can hold one lazy factory
 * per slot and create the serializer only when it is invoked. Contextual entries with a null
 * fallback are resolved from the active SerializersModule at use time, and they throw if the
 * module has no serializer for that class. Entries 5, 11 and 26 instead supply a polymorphic
 * fallback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package player.serializers

import android.net.Uri
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * index is fixed at construction, so an instance always yields the same kind of serializer, though
 * it builds a new object on every call.
 */
internal class SerializerProvider(private val index: Int) : () -> Any {
  override fun invoke(): Any = when (index) {
    // Several slots produce identical serializers: 0 and 15, 6 and 7, 13 and 24, 22 and 25, and 5
    // and 26.
    0 -> ListSerializer(String.serializer())
    1 -> MapSerializer(String.serializer(), String.serializer())
    2 -> ContextualSerializer(SourceLiveConfig::class, null, emptyArray())
    3 -> ContextualSerializer(SourceNetworkConfig::class, null, emptyArray())
    4 -> ContextualSerializer(SourceAdaptationConfig::class, null, emptyArray())
    // The nullable polymorphic serializer is cast to the non-null type to fit the fallback
    // parameter. The cast is unchecked, and the file-level UNCHECKED_CAST suppression covers it.
    5 -> ContextualSerializer(v7.e_2::class, PolymorphicSerializer(v7.e_2::class).nullable as KSerializer<v7.e_2>, emptyArray())
    6 -> ListSerializer(ContextualSerializer(MediaTrackRole::class, null, emptyArray()))
    7 -> ListSerializer(ContextualSerializer(MediaTrackRole::class, null, emptyArray()))
    8 -> ListSerializer(HttpHeaderSerializer)
    9 -> ListSerializer(ClearKeyConfigEntrySerializer)
    10 -> ContextualSerializer(Uri::class, null, emptyArray())
    11 -> ListSerializer(ContextualSerializer(v7.a_2::class, PolymorphicSerializer(v7.a_2::class), emptyArray()))
    12 -> ContextualSerializer(x7.c_2::class, null, emptyArray())
    // ArraySerializer takes the element class so it can create a typed Array<String> rather than
    // Array<Any>.
    13 -> ArraySerializer(String::class, String.serializer())
    14 -> ListSerializer(ContextualSerializer(x7.c_2::class, null, emptyArray()))
    15 -> ListSerializer(String.serializer())
    16 -> ContextualSerializer(x7.d_2::class, null, emptyArray())
    17 -> ContextualSerializer(x7.e_2::class, null, emptyArray())
    18 -> createSimpleEnumSerializer("com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType", MediaFileDeliveryType.values())
    19 -> ContextualSerializer(x7.a_2::class, null, emptyArray())
    20 -> ContextualSerializer(x7.b_2::class, null, emptyArray())
    21 -> ContextualSerializer(SourceConfig::class, null, emptyArray())
    22 -> ArraySerializer(P7.g_2::class, PolymorphicSerializer(P7.g_2::class))
    23 -> AdSourceType.serializer()
    24 -> ArraySerializer(String::class, String.serializer())
    25 -> ArraySerializer(P7.g_2::class, PolymorphicSerializer(P7.g_2::class))
    26 -> ContextualSerializer(v7.e_2::class, PolymorphicSerializer(v7.e_2::class).nullable as KSerializer<v7.e_2>, emptyArray())
    27 -> ContextualSerializer(v7.n_2::class, null, emptyArray())
    // Index 28 gives subtitle tracks. Any other value, including negatives or anything from 29 up,
    // falls through to the ThumbnailTrack serializer.
    28 -> ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray()))
    else -> ContextualSerializer(ThumbnailTrack::class, null, emptyArray())
  }
}
