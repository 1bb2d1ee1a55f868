/*
 * Posts batches of replay events to the replay server and records daily upload volume. upload
 * checks the capture, opt-out and sample settings, parses the session id and sequence number from
 * the endpoint name, attaches diagnostics and client headers, sends the JSON body, and adds the
 * bytes sent to the session's throttler total. handleUploadResponse then removes a stored batch
 * only on HTTP 200, waiting for the removal to finish, and otherwise logs a warning and leaves the
 * data for a later attempt.
 */
package app.replay

import android.util.Base64
import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.SessionReplay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import network.HttpRequest
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends session replay events to the endpoint.
 *
 * @param norlaVo [SessionReplay] object that defines basic information in order to send
 *   session replay event to endpoint
 * @param scope Coroutine scope and context used to launch work after an upload
 * @param logger Logger for upload errors
 */
internal class NorlaVoUploader(
    private val norlaVo: SessionReplay,
    internal val serverConfig: ActivationType,
    internal val scope: State,
    internal val logger: AppContext,
    internal val bandwidthThrottler: UploadHistory,
) {
    private val inFlightUploads = AtomicInteger(0)
    private val uploadSequence = AtomicInteger(1)
    private var uploadInProgress: Boolean = false
    private var retryScheduled = false
    internal val uploadQueue = Channel<Any?>(Int.MAX_VALUE)

    private val retryQueue = Channel<Any?>(Int.MAX_VALUE)

    internal var pendingBatches: List<Any?> = emptyList()

    /**
     * Each new uploader registers another DecoderThread holding itself as a JVM shutdown hook.
     */
    init {
        Runtime.getRuntime().addShutdownHook(
            DecoderThread(this),
        )
    }

    /**
     * Returns a response with code 4 and a reason, sending nothing, when capture is disabled, the
     * session is opted out or the session is outside the sample; otherwise returns the server's
     * response.
     */
    internal fun upload(
        endpoint: String,
        events: ArrayList<Any?>,
    ): SimpleUrlResponse {
        if (!norlaVo.captureEnabled) {
            return SimpleUrlResponse("Session replay is disabled", 4)
        }
        if (norlaVo.optOut) {
            return SimpleUrlResponse("Session is opted out", 4)
        }

        // The endpoint name ends with "-<sessionId>-<sequenceNumber>"
        val filenameComponents = endpoint.split("-")
        // For "abc-12345-3" this reads session id 12345 and sequence 3; a name without a dash
        // throws an index error, and non-numeric parts throw NumberFormatException.
        val timestamp = filenameComponents[filenameComponents.size - 2].toLong()
        val sequenceId = filenameComponents[filenameComponents.size - 1].toInt()

        // The sample check uses the session id parsed above, not the sequence number.
        if (!norlaVo.sampler.shouldSample(timestamp)) {
            return SimpleUrlResponse("Session not in sample", 4)
        }

        // Diagnostics are read and cleared in one call; if that throws, the error is logged and
        // the upload goes ahead without diagnostics.
        val diagnostics: String =
            try {
                Diagnostics.toJsonAndClear(norlaVo.gson)
            } catch (t: Throwable) {
                norlaVo.norlaVoLogger.error(t) { "Failed to collect diagnostics: ${t.message}" }
                ""
            }

        norlaVo.norlaVoLogger.debug { "Uploading ${events.size} events" }
        // The full event list is logged as pretty JSON only when payload logging is on and a
        // logger is set.
        if (norlaVo.internalOptions.logPayloads) {
            norlaVo.logger?.let { logger ->
                logger.debug(norlaVo.prettyGson.toJson(events))
            }
        }

        val server = norlaVo.norlaVoServer
        val serverUrl = norlaVo.getServerUrl(norlaVo.serverZone)
        val packageName = norlaVo.context.packageName
        val queryParams = listOf(
            QueryParam("device_id", norlaVo.deviceId),
            QueryParam("session_id", timestamp.toString()),
            QueryParam("seq_number", sequenceId.toString()),
            QueryParam("mobile_translation", "false"),
        )
        // The body wraps the events with version 2, the same value sent in X-Client-Version.
        val body = ReplayServer.gson.toJson(mapOf("version" to 2, "events" to events))
        val diagnosticsBytes = diagnostics.toByteArray(Charset.forName("UTF-8"))
        val headers = mapOf(
            "Content-Type" to "application/json",
            "Accept" to "*/*",
            "Authorization" to "Bearer ${norlaVo.apiKey}",
            "X-Client-Version" to 2.toString(),
            "X-Client-Bundle-Id" to packageName,
            "X-Client-Sample-Rate" to norlaVo.sampleRate.toString(),
            "X-Client-Library" to norlaVo.library,
            "X-Client-Platform" to "Android",
            "X-Client-Diagnostics" to String(Base64.encode(diagnosticsBytes, Base64.NO_WRAP), Charsets.UTF_8),
        )
        val uploadResponse =
            HttpRequest("POST", serverUrl, body, headers, queryParams, server.httpClient).execute()

        // Adds the uploaded bytes to today's total, starting over on another day
        val throttler = norlaVo.bandwidthThrottler
        val bytesSent = uploadResponse.bytesSent
        // Skipped when throttling is off or nothing was sent. With 1,000 bytes already counted
        // today, sending 500 gives 1,500; on any other day the total restarts at 500.
        if (throttler.enabled && bytesSent != 0) {
            val today = UploadHistory.dateFormat.format(Date())
            if (throttler.lastUploadDate == today) {
                throttler.uploadedBytes += bytesSent
            } else {
                throttler.uploadedBytes = bytesSent
            }
            // Persists the total as "<day>|<bytes>" under the key upload-history.
            throttler.storage.put("upload-history", "$today|${throttler.uploadedBytes}")
        }

        norlaVo.norlaVoLogger.debug {
            "Uploaded ${events.size} events, response: ${uploadResponse.code}"
        }

        return uploadResponse
    }

    /**
     * Decides the fate of a stored batch after an upload; eventsString is the key passed to
     * serverConfig.remove.
     */
    suspend fun handleUploadResponse(
        response: SimpleUrlResponse,
        eventsString: String,
    ) {
        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                // all good! Can clear events from persistent storage
                scope.coroutineScope.launch(scope.dispatcher) {
                    // Runs on the scope's dispatcher, and the join makes the caller suspend until
                    // the batch is removed.
                    serverConfig.remove(eventsString)
                }.join()
            }

            else -> {
                // Every other code, other 2xx codes included, keeps the batch.
                logger.warn("Error response: ${response.code}. Keeping data block for next upload attempt.")
            }
        }
    }
}
