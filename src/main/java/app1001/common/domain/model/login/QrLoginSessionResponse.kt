package app1001.common.domain.model.login

import kotlinx.serialization.Serializable
import java.time.OffsetDateTime

/**
 * A QR login session of this device: the code to show, when it expires (ISO-8601) and how often
 * to poll it.
 */
@Serializable
data class QrLoginSessionResponse(
    val sessionId: String = "",
    val qrUrl: String = "",
    val expiresAt: String = "",
    val pollIntervalSeconds: Int = 0,
) {
    /** True once expiresAt has passed; a blank or unreadable expiresAt counts as expired. */
    fun isExpired(): Boolean =
        runCatching { !OffsetDateTime.parse(expiresAt).toInstant().isAfter(java.time.Instant.now()) }
            .getOrDefault(true)
}
