/*
 * Gives an OkHttpClient builder 30-second connect, read and call timeouts. It also appends a
 * Sentry interceptor that captures no failed requests.
 */
package app.auth.session

import okhttp3.OkHttpClient
import java.time.Duration
import java.util.concurrent.TimeUnit
import io.sentry.okhttp.SentryOkHttpInterceptor

object HttpTimeoutConfigurator : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.connectTimeout(Duration.ofSeconds(30).toMillis(), TimeUnit.MILLISECONDS)
        builder.readTimeout(Duration.ofSeconds(30).toMillis(), TimeUnit.MILLISECONDS)
        // The call timeout spans the whole call, so the entire exchange is capped at 30 seconds,
        // not each phase.
        builder.callTimeout(Duration.ofSeconds(30).toMillis(), TimeUnit.MILLISECONDS)
        builder.interceptors().add(
            SentryOkHttpInterceptor(
                captureFailedRequests = false,
                failedRequestStatusCodes = emptyList()
            )
        )
    }
}
