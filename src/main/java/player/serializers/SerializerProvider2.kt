/*
 * Builds, for each integer kind, the object a caller asks for: contextual serializers for config,
 * bitmap and phase types, string list and map serializers, enum serializers, and a sealed
 * serializer over two source surrogates. Being a () -> Any, an instance fits wherever a
 * no-argument factory is expected. Each invoke constructs a new object, and nothing is cached
 * here.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import android.graphics.Bitmap
import app.drm.ContentProtectionSystem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import player.phase.Phase
import player.phase.PhaseSerializer

// Lazily builds the serializer (or pattern) selected by [kind].
class SerializerProvider2(
    val kind: Int
) : () -> Any {
    /**
     * The result is typed Any because the fallback branch returns a Regex rather than a
     * serializer, so a caller must cast to whatever its kind yields. Kinds 1 and 2 give identical
     * string-list serializers.
     */
    override fun invoke(): Any = when (kind) {
        // With a null fallback, the real serializer is looked up in the format's serializers
        // module at run time, and the lookup fails if none is registered for the class.
        0 -> ContextualSerializer(VrConfig::class, null, emptyArray())
        1 -> ListSerializer(String.serializer())
        2 -> ListSerializer(String.serializer())
        3 -> MapSerializer(String.serializer(), String.serializer())
        4 -> ContextualSerializer(SourceLiveConfig::class, null, emptyArray())
        5 -> ContextualSerializer(SourceNetworkConfig::class, null, emptyArray())
        6 -> ContextualSerializer(SourceAdaptationConfig::class, null, emptyArray())
        // Polymorphic decoding chooses between the two listed subclasses by the serial name each
        // subclass serializer declares, so both arrays must stay in the same order.
        7 -> SealedClassSerializer(
            "com.bitmovin.player.json.serializers.SourceConfigSurrogateBase",
            SourceBase::class,
            arrayOf(
                OfflineSourceConfigSurrogate::class,
                SourceSurrogateFull::class,
            ),
            arrayOf(
                OfflineSourceConfigSurrogate.serializer(),
                SourceSurrogateFull.serializer(),
            ),
            emptyArray(),
        )
        8 -> ListSerializer(
            createSimpleEnumSerializer(
                serialName = "com.bitmovin.player.api.advertising.ima.ImaUiElement",
                values = ImaUiElement.values()
            )
        )
        9 -> ContextualSerializer(Bitmap::class, null, emptyArray())
        // Unlike the other contextual entries, Phase falls back to PhaseSerializer when the module
        // registers nothing for it.
        10 -> ContextualSerializer(Phase::class, PhaseSerializer, emptyArray())
        // Names pair with values() by position, so the second constant encodes as playready. The
        // names and annotations arrays must match the enum's constant count.
        11 -> createAnnotatedEnumSerializer(
            serialName = "com.bitmovin.player.drm.ContentProtectionSystem",
            values = ContentProtectionSystem.values(),
            names = arrayOf("widevine", "playready", "clearkey"),
            annotations = arrayOf(null, null, null)
        )
        12 -> createAnnotatedEnumSerializer(
            serialName = "com.bitmovin.player.api.advertising.AdSourceType",
            values = AdSourceType.values(),
            names = arrayOf("bitmovin", "ima", "unknown", "progressive"),
            annotations = arrayOf(null, null, null, null)
        )
        else -> Regex("(?:^|,)((?:[A-Z\\-0-9]*))=((?:\"[^\"]*\"|[^,]*))")
    }
}
