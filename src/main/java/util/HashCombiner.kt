@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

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
    ): GeneratedDescriptor =
        GeneratedDescriptor(serialName, generatedSerializer, elementsCount).apply {
            addElement(firstElement, isOptional)
        }

    fun descriptorWithElement(
        serialName: String,
        generatedSerializer: GeneratedSerializer<*>?,
        elementsCount: Int,
        firstElement: String,
        isOptional: Boolean
    ): GeneratedDescriptor = createDescriptor(serialName, generatedSerializer, elementsCount, firstElement, isOptional)
}

/** The plugin's descriptor class under a name callers in this module can hold. */
@OptIn(InternalSerializationApi::class)
internal class GeneratedDescriptor(
    serialName: String,
    generatedSerializer: GeneratedSerializer<*>?,
    elementsCount: Int
) : PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount)
