@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package util

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Starts the descriptor of a generated-style serializer: [elementsCount] elements under
 * [serialName], the first of which, [firstElement], is added here; callers add the rest in order.
 */
@OptIn(InternalSerializationApi::class)
internal object HashCombiner {

    fun createDescriptor(
        serialName: String,
        generatedSerializer: GeneratedSerializer<*>?,
        elementsCount: Int,
        firstElement: String,
        isOptional: Boolean
    ): PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount).apply {
            addElement(firstElement, isOptional)
        }

    fun descriptorWithElement(
        serialName: String,
        generatedSerializer: GeneratedSerializer<*>?,
        elementsCount: Int,
        firstElement: String,
        isOptional: Boolean
    ): PluginGeneratedSerialDescriptor = createDescriptor(serialName, generatedSerializer, elementsCount, firstElement, isOptional)
}
