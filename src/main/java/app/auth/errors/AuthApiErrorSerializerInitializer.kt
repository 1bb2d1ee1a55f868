package app.auth.errors

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Builds the serializer of AuthApiError on first use (AuthApiError.serializerDelegate): the
 * polymorphic serializer of the base class, whose subclasses a serializers module registers.
 */
object AuthApiErrorSerializerInitializer : () -> KSerializer<AuthApiError> {
    override fun invoke(): KSerializer<AuthApiError> = PolymorphicSerializer(AuthApiError::class)
}
