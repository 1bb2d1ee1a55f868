/*
 * Performs one GET request for the request's URL over a Firebase Performance instrumented
 * connection and maps the outcome to a NetworkResult. A 2xx status gives OkResult with the body.
 * Any other status gives ErrResult with the error body and the status. An IOException gives
 * ErrResult with status 0. The connection is disconnected whenever one was opened.
 */
package app.fetch2

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import http.HttpFailureInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import network.UrlRequest
import result.ErrResult
import result.NetworkResult
import result.OkResult
import app.log2.AbstractDecoder

suspend fun FetchUrlCoroutine(request: UrlRequest): NetworkResult {
    var connection: HttpURLConnection? = null
    return try {
        connection = FirebasePerfUrlConnection.instrument(URL(request.url).openConnection()) as HttpURLConnection
        connection.requestMethod = "GET"

        val responseCode = connection.responseCode
        if (responseCode in 200..299) {
            val body = AbstractDecoder.readStringFromStream(connection.inputStream)
            OkResult(body)
        } else {
            // Codes below 400 and empty error responses have no error stream
            val errorBody = connection.errorStream?.let { AbstractDecoder.readStringFromStream(it) } ?: ""
            ErrResult(HttpFailureInfo(errorBody, responseCode))
        }
    } catch (e: IOException) {
        // Status 0 marks a failure where no HTTP status was obtained.
        ErrResult(HttpFailureInfo(e.message ?: "Unknown error", 0))
    } finally {
        connection?.disconnect()
    }
}
