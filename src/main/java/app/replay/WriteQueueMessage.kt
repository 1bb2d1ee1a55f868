/*
 * Pairs a write-queue type with an optional replay event.
 */
package app.replay

data class WriteQueueMessage(
    val type: WriteQueueType,
    val data: ReplayEvent?,
)
