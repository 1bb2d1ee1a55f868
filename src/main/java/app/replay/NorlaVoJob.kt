package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

// --- SessionReplay ---

/**
 * Attaches all listeners and marks the replay as started, unless it already is.
 * Runs under [SessionReplay.startMutex], so concurrent calls are safe.
 */
suspend fun SessionReplay.startNorlaVo() {
    startMutex.withLock {
        // Return inside withLock still releases the mutex, so a repeated start is a no-op and
        // listeners are never attached twice.
        if (isStarted) return
        norlaVoLogger.delegate?.debug("starting...")
        attachAllListeners()
        isStarted = true
    }
}

/**
 * Detaches all listeners, flushes and marks the replay as stopped, if it was started.
 * Runs under [SessionReplay.startMutex], so concurrent calls are safe.
 */
suspend fun SessionReplay.stopNorlaVo() {
    startMutex.withLock {
        if (!isStarted) return
        norlaVoLogger.delegate?.debug("stopping...")
        detachAllListeners()
        // Flushing after detaching means no new events arrive while buffered data is written out.
        flush()
        isStarted = false
    }
}

// --- NorlaVoUploader ---

/**
 * Consumes the upload channel: for each signal, collects the pending batches
 * via the queue processor, then uploads them one by one (subject to throttling).
 * Pending batches are cleared after each upload pass.
 */
internal suspend fun NorlaVoUploader.uploadPipeline() {
    for (signal in uploadQueue) {
        // A non-empty list at this point means batches were set outside this loop, so the signal
        // is dropped rather than mixing them with queued ones.
        if (pendingBatches.isNotEmpty()) {
            logger.warn { "Not uploading any data due to manual logging." }
            continue
        }

        // Joining makes the queue evaluation finish on the execution dispatcher before
        // pendingBatches is read below.
        scope.coroutineScope.launch(scope.dispatcher) {
            queueProcessor.evaluateQueue()
        }.join()

        if (pendingBatches.isEmpty()) {
            logger.delegate?.warn("No data to upload. Skipping.")
            continue
        }

        try {
            for (batch in pendingBatches) {
                val encodedData = serverConfig.readBatch(batch)
                if (encodedData == null) {
                    logger.delegate?.info("Empty data block. Skipping.")
                    // A batch with no readable data is removed from the store so it is not offered
                    // again on the next pass.
                    scope.coroutineScope.launch(scope.dispatcher) {
                        serverConfig.clearPage(batch)
                    }.join()
                    continue
                }

                if (bandwidthThrottler.isThrottled()) {
                    logger.delegate
                        ?.takeIf { logger.isLoggable(LogLevel.INFO) }
                        ?.info("Upload throttled")
                    // Throttling stops the whole pass; remaining batches are cleared from the list
                    // but stay in the store for a later signal.
                    break
                }

                val response = upload(batch, encodedData)
                handleUploadResponse(response, batch)
            }
        } catch (e: Throwable) {
            logger.error("Error when uploading data from pipeline. Error: ${e.message}")
        } finally {
            // Cleared even after an error or break, so the next signal evaluates the queue afresh
            // instead of being skipped at the check above.
            pendingBatches = emptyList()
        }
    }
    // Reached only once the channel is closed.
    logger.delegate?.warn("Reached end of upload channel, may not upload again")
}
