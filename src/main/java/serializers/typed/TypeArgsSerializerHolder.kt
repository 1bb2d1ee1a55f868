/*
 * Wraps one fixed serializer as a provider that ignores the type-argument serializers it is given;
 * equality and hashing follow the wrapped serializer.
 */
package serializers.typed

import kotlinx.serialization.KSerializer

class TypeArgsSerializerHolder(
    val serializer: KSerializer<*>
) : SerializerProvider() {
    override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

    override fun equals(other: Any?) = other is TypeArgsSerializerHolder &&
        other.serializer == serializer

    override fun hashCode() = serializer.hashCode()
}
