/*
 * Binds the inherited BaseAdSerializer to DefaultAdBreak with kind 0 and exposes one shared
 * instance.
 */
package player.serializers

import ad.DefaultAdBreak
import kotlin.reflect.KClass

class ObjectSerializer(
    serializableClass: KClass<*>,
    kind: Int
) : BaseAdSerializer(serializableClass, kind) {
    companion object {
        @JvmField
        val INSTANCE = ObjectSerializer(DefaultAdBreak::class, 0)
    }
}
