/*
 * Wraps raw callback bytes in a value class that has its own serializer.
 */
package offline.persistence

import kotlinx.serialization.Serializable

@Serializable(with = ParceledOfflineContentCallbacksSerializer::class)
@JvmInline
value class ParceledOfflineContentCallbacks(val data: ByteArray)
