/*
 * Binds the inherited BaseAdSerializer to DefaultLinearAd with kind 1, exposing one shared
 * instance as a Java static field.
 */
package player.serializers

import ad.DefaultLinearAd
import kotlin.reflect.KClass

class ValueClassSerializer(
    serializableClass: KClass<*>,
    kind: Int
) : BaseAdSerializer(serializableClass, kind) {
    companion object {
        @JvmField
        val INSTANCE = ValueClassSerializer(DefaultLinearAd::class, 1)
    }
}
