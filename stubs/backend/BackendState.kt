package backend

import java.security.SecureRandom
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** One SMS as a phone would receive it: the only way a client learns a code. */
data class Sms(val to: String, val text: String, val code: String, val sentAt: Instant)

/**
 * What the backend replacement "sends" by SMS. Tests in the same process read it as they would read
 * a phone; nothing over HTTP gives a code away.
 */
class SmsOutbox {
    private val sent = CopyOnWriteArrayList<Sms>()

    /** Called with each SMS as it is sent (the start command prints them: the console is the phone). */
    @Volatile var onSend: ((Sms) -> Unit)? = null

    fun messages(): List<Sms> = sent.toList()

    /** The newest code sent to [number] (digits and a leading plus), or null. */
    fun lastCodeFor(number: String): String? =
        sent.lastOrNull { it.to == normalizeNumber(number) }?.code

    internal fun send(to: String, code: String) {
        val sms = Sms(to, "Your verification code is $code", code, Instant.now())
        sent += sms
        onSend?.invoke(sms)
    }
}

/** Keeps the digits and a leading plus, as the app does before it sends a number. */
internal fun normalizeNumber(raw: String): String {
    val trimmed = raw.trim()
    val digits = trimmed.filter { it.isDigit() }
    return if (trimmed.startsWith("+")) "+$digits" else digits
}

internal class Account(
    val userId: String,
    val mobileNumber: String,
    val createdAt: Long = System.currentTimeMillis(),
) {
    @Volatile var password: String? = null
    @Volatile var safeMode: String = "false"
    @Volatile var subscription: ActiveSubscription? = null
    val favorites: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val playheads: MutableMap<String, Int> = ConcurrentHashMap()
    val ratings: MutableMap<String, StoredRating> = ConcurrentHashMap()
    val devices: MutableMap<String, Map<String, String>> = ConcurrentHashMap()
    val consents: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

internal data class ActiveSubscription(
    val id: Int,
    val code: String,
    val source: String,
    val paymentMethod: String,
    val type: String,
    val startDate: Instant,
    val endDate: Instant,
    val orderId: Int,
)

internal data class StoredRating(
    val ratingId: String,
    val contentId: String,
    val contentType: String,
    val seasonId: String,
    val episodeId: String,
    var status: String? = null,
    var rating: Int? = null,
)

/** A signed-in user's or a guest's tokens; [userId] is null for a guest. */
internal data class Session(val userId: String?, val authToken: String, val refreshToken: String, val expiresAt: Instant)

internal data class PendingCode(val number: String, val code: String, val expiresAt: Instant)

internal class QrSession(
    val sessionId: String,
    val scanToken: String,
    val deviceId: String,
    val expiresAt: Instant,
) {
    @Volatile var status: String = "PENDING"
    @Volatile var approvedBy: String? = null
}

/** All the data the backend replacement keeps, in memory only. */
internal class BackendState(private val tokenLifetimeSeconds: Long) {
    private val random = SecureRandom()
    val accounts = ConcurrentHashMap<String, Account>()          // by mobile number
    val sessions = ConcurrentHashMap<String, Session>()          // by auth token
    val refreshTokens = ConcurrentHashMap<String, Session>()     // by refresh token
    val smsCodes = ConcurrentHashMap<String, PendingCode>()      // by number
    val telecomCodes = ConcurrentHashMap<String, PendingCode>()  // by number
    val resetTokens = ConcurrentHashMap<String, String>()        // token -> number
    val magicLinks = ConcurrentHashMap<String, String>()         // code -> number
    val qrSessions = ConcurrentHashMap<String, QrSession>()      // by session id
    val usedVouchers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private var nextId = 1000

    @Synchronized fun nextId(): Int = nextId++

    fun token(bytes: Int = 24): String {
        val b = ByteArray(bytes)
        random.nextBytes(b)
        return b.joinToString("") { "%02x".format(it) }
    }

    fun digits(length: Int): String = (1..length).joinToString("") { random.nextInt(10).toString() }

    fun accountById(userId: String): Account? = accounts.values.firstOrNull { it.userId == userId }

    fun openSession(userId: String?): Session {
        val s = Session(userId, token(), token(), Instant.now().plusSeconds(tokenLifetimeSeconds))
        sessions[s.authToken] = s
        refreshTokens[s.refreshToken] = s
        return s
    }

    /** A valid (known, unexpired) session for [authToken], or null. */
    fun session(authToken: String?): Session? {
        val s = sessions[authToken ?: return null] ?: return null
        if (Instant.now().isAfter(s.expiresAt)) {
            sessions.remove(authToken)
            return null
        }
        return s
    }

    /** Swaps a refresh token for new tokens; the old pair stops working. */
    fun refresh(refreshToken: String): Session? {
        val old = refreshTokens.remove(refreshToken) ?: return null
        sessions.remove(old.authToken)
        return openSession(old.userId)
    }

    fun close(session: Session) {
        sessions.remove(session.authToken)
        refreshTokens.remove(session.refreshToken)
    }
}
