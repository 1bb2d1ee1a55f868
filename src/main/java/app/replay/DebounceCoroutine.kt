/*
 * Suspend helpers that move data from an uploader's queue to storage, run queued event lambdas,
 * and schedule delayed flushes. flush writes each data message through serverConfig and counts it
 * toward a batch size; a FLUSH message or a full batch resets the counter and sends an upload
 * trigger. A batch that is not yet full launches debounceFlush, which waits 10 seconds and then
 * queues a FLUSH message. pump runs each lambda from the event channel in order.
 */
package app.replay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class DebounceCoroutine {
    suspend fun debounceFlush(scope: CoroutineScope, owner: NorlaVoUploader) {
        // The uploadInProgress flag lets only one delayed flush wait at a time, and the flush
        // needs a retry to be scheduled.
        if (scope.isActive && owner.retryScheduled && !owner.uploadInProgress) {
            owner.uploadInProgress = true
            delay(10_000)
            owner.uploadQueue.trySend(WriteQueueMessage(WriteQueueMessageType.FLUSH, null))
            owner.uploadInProgress = false
        }
    }

    /**
     * Runs until the channel closes; a throwing message is logged and the loop continues, with a
     * 100 ms gap after each successful message.
     */
    suspend fun pump(owner: NorlaVoEventPump) {
        for (message in owner.eventChannel) {
            try {
                (message)()
                delay(100)
            } catch (e: Throwable) {
                val logger = owner.logger.delegate
                if (logger != null && owner.logger.isEnabled(LogLevel.ERROR)) {
                    logger.error("Debouncer error")
                    logger.error(ErrorReporter.stackTraceOf(e))
                }
            }
        }
    }

    suspend fun flush(owner: NorlaVoUploader) {
        val events = owner.uploadQueue.iterator()
        while (events.hasNext()) {
            val event = events.next()
            val isFlush = event.type == WriteQueueMessageType.FLUSH
            if (!isFlush) {
                val data = event.data
                if (data != null) {
                    try {
                        owner.serverConfig.writeEvent(data)
                    } catch (e: Exception) {
                        owner.logger.error("Error writing event to pipeline. Error: ${e.message}")
                    }
                }

                val count = owner.bandwidthThrottler.incrementAndGet()
                val fileCount = owner.throttleDivisor.get()
                // A divisor of 4 gives a batch of 25000 events; a divisor above 100000 yields 0 by
                // integer division, so the batch is clamped to 1.
                val bandwidthLimit = 100000 / fileCount
                val batchSize = if (bandwidthLimit == 0) 1 else bandwidthLimit
                // Below the batch size, schedule a delayed flush instead of uploading now.
                if (count < batchSize) {
                    owner.scope.launch { debounceFlush(this, owner) }
                    continue
                }
            }
            // A flush request or a full batch triggers an upload
            owner.bandwidthThrottler.set(0)
            owner.uploadTrigger.trySend("#!upload")
        }
    }
}
