// A small working replacement of the app's backend HTTP API, which cannot be had here: a local
// server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that serves the paths the app's Ktor
// clients call (accounts and tokens, SMS/telecom codes, magic link,
// QR login, playheads, favourites, ratings, subscriptions, profile, remote configuration, CMS
// pages and assets) and, as a CDN would, the streams' HLS and DASH manifests, doing the work on
// data it keeps in memory and on the small data set in SampleData.kt. Point the testing
// environment's mwBaseUrl at http://127.0.0.1:<port>/.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.concurrent.Executors

/** A request as the handlers see it. */
internal class Call(
    val method: String,
    val segments: List<String>,
    val params: Map<String, String>,
    val query: List<Pair<String, String>>,
    val body: JsonElement,
    val session: Session?,
    val account: Account?,
) {
    fun queryValue(key: String): String? = query.firstOrNull { it.first == key }?.second
    fun str(key: String): String? = (body as? JsonObject)?.get(key)?.let { (it as? JsonPrimitive)?.contentOrNull }
    fun bool(key: String): Boolean = (body as? JsonObject)?.get(key)?.let { (it as? JsonPrimitive)?.booleanOrNull } ?: false
    val user: Account get() = account!!
}

/** A reply: a JSON [body], or a [text] of [type] (the streams' playlists). */
internal class Reply(val status: Int, val body: JsonElement?, val text: String? = null, val type: String = "application/json; charset=utf-8")

private fun ok(body: JsonElement) = Reply(200, body)
private fun error(status: Int, code: String, message: String) = Reply(status, buildJsonObject {
    put("success", false); put("status", code); put("error", code); put("code", code); put("message", message)
})

internal enum class Access { PUBLIC, ANY_TOKEN, USER }

private class Route(val method: String, pattern: String, val access: Access, val handler: (Call) -> Reply) {
    val parts = pattern.trim('/').split('/')
    fun match(method: String, segments: List<String>): Map<String, String>? {
        if (method != this.method || segments.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(segments)) {
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }
}

/**
 * The backend replacement. [start] binds a free port on 127.0.0.1 and returns it; [stop] ends it.
 * [outbox] holds the SMS it has "sent". Tokens live [tokenLifetimeSeconds].
 */
class BackendServer(private val tokenLifetimeSeconds: Long = 3600) {
    val outbox = SmsOutbox()
    /** The path and query of each request served, in order. */
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val state = BackendState(tokenLifetimeSeconds)
    /** The data set the routes serve (read at each request); a test may replace it, e.g. to announce maintenance. */
    var data: JsonObject = json.parseToJsonElement(SampleData.JSON).jsonObject
    private val assets: List<JsonObject> get() = data.getValue("assets").jsonArray.map { it.jsonObject }
    private var server: HttpServer? = null
    private val routes = ArrayList<Route>()

    /** The port it listens on, once started. */
    var port: Int = -1
        private set

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    @Synchronized
    fun start(): Int {
        server?.let { return port }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        s.createContext("/") { exchange -> handle(exchange) }
        s.start()
        server = s
        port = s.address.port
        return port
    }

    @Synchronized
    fun stop() {
        server?.let { s ->
            s.stop(0)
            (s.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        server = null
    }

    /** The devices each account registered, by mobile number (for tests that check a registration). */
    fun devices(): Map<String, Map<String, Map<String, String>>> = state.accounts.mapValues { it.value.devices.toMap() }

    private fun route(method: String, pattern: String, access: Access, handler: (Call) -> Reply) {
        routes += Route(method, pattern, access, handler)
    }

    private fun handle(exchange: HttpExchange) {
        requests += exchange.requestURI.toString()
        val reply = try {
            dispatch(exchange)
        } catch (e: Exception) {
            error(400, "bad_request", e.message ?: e.javaClass.simpleName)
        }
        val bytes = reply.text?.toByteArray() ?: reply.body?.let { json.encodeToString(JsonElement.serializer(), it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (reply.status == 401) exchange.responseHeaders.add("WWW-Authenticate", "Bearer")
        exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
        exchange.close()
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val segments = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            if (i < 0) decode(it, true) to "" else decode(it.substring(0, i), true) to decode(it.substring(i + 1), true)
        }
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else json.parseToJsonElement(text)
        var found: Pair<Route, Map<String, String>>? = null
        for (r in routes) {
            val params = r.match(method, segments) ?: continue
            found = r to params
            break
        }
        val (route, params) = found ?: return if (routes.any { it.match(it.method, segments) != null })
            error(405, "method_not_allowed", "$method not allowed here") else error(404, "not_found", "no such path")
        val bearer = exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val session = state.session(bearer)
        val account = session?.userId?.let { state.accountById(it) }
        when (route.access) {
            Access.PUBLIC -> Unit
            Access.ANY_TOKEN -> if (session == null) return error(401, "unauthorized", "a valid bearer token is needed")
            Access.USER -> {
                if (session == null) return error(401, "unauthorized", "a valid bearer token is needed")
                if (account == null) return error(403, "forbidden", "sign in first")
            }
        }
        return route.handler(Call(method, segments, params, query, body, session, account))
    }

    private fun tokens(s: Session, resetToken: String? = null) = buildJsonObject {
        put("authToken", s.authToken); put("refreshToken", s.refreshToken)
        if (resetToken != null) put("resetToken", resetToken)
    }

    private fun issueCode(store: MutableMap<String, PendingCode>, number: String, length: Int): PendingCode {
        val code = PendingCode(number, state.digits(length), Instant.now().plusSeconds(600))
        store[number] = code
        outbox.send(number, code.code)
        return code
    }

    /** Checks and uses up a code; a code works once and only before it expires. */
    private fun takeCode(store: MutableMap<String, PendingCode>, number: String, code: String?): Boolean {
        val pending = store[number] ?: return false
        if (Instant.now().isAfter(pending.expiresAt)) { store.remove(number); return false }
        if (code == null || pending.code != code) return false
        store.remove(number)
        return true
    }

    private fun asset(contentId: String): JsonObject? = assets.firstOrNull { it.str("contentId") == contentId }

    private fun hasSubscription(a: Account?): Boolean =
        a?.subscription?.let { Instant.now().isBefore(it.endDate) } ?: false

    private fun activate(a: Account, code: String, source: String, paymentMethod: String, days: Long, type: String): ActiveSubscription {
        val start = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val sub = ActiveSubscription(state.nextId(), code, source, paymentMethod, type, start, start.plus(days, ChronoUnit.DAYS), state.nextId())
        a.subscription = sub
        return sub
    }

    init {
        accountRoutes()
        codeRoutes()
        qrRoutes()
        consentRoutes()
        userDataRoutes()
        subscriptionRoutes()
        cmsRoutes()
        streamRoutes()
    }

    private fun accountRoutes() {
        route("POST", "svod/users/auth/exchange", Access.PUBLIC) { ok(tokens(state.openSession(null))) }
        route("POST", "svod/users/auth/refresh", Access.PUBLIC) { c ->
            val s = c.str("refreshToken")?.let { state.refresh(it) } ?: return@route error(401, "invalid_refresh_token", "unknown refresh token")
            ok(tokens(s))
        }
        route("POST", "svod/auth/login", Access.PUBLIC) { c ->
            val number = normalizeNumber(c.str("mobileNumber").orEmpty())
            val a = state.accounts[number]
            val pw = a?.password
            // The app reads a 401 whose body names INVALID_CREDENTIALS as "wrong number or password".
            if (a == null || pw == null || pw != c.str("password")) return@route error(401, "INVALID_CREDENTIALS", "wrong number or password")
            ok(tokens(state.openSession(a.userId)))
        }
        route("POST", "svod/auth/login/magic-link", Access.PUBLIC) { c ->
            val number = c.str("magicLinkCode")?.let { state.magicLinks.remove(it) } ?: return@route error(400, "invalid_magic_link", "unknown or used link")
            val a = state.accounts.getOrPut(number) { Account("u" + state.nextId(), number) }
            ok(tokens(state.openSession(a.userId)))
        }
        route("POST", "svod/users/state", Access.PUBLIC) { c ->
            val a = state.accounts[normalizeNumber(c.str("mobileNumber").orEmpty())]
            ok(buildJsonObject { put("passwordSet", a?.password != null) })
        }
        route("GET", "svod/users/password-regex", Access.PUBLIC) {
            ok(buildJsonObject { put("message", "ok"); put("data", data.getValue("passwordRules")) })
        }
        route("POST", "svod/users/password", Access.PUBLIC) { c ->
            val number = c.str("resetToken")?.let { state.resetTokens[it] } ?: return@route error(400, "invalid_reset_token", "unknown or used reset token")
            val password = c.str("password").orEmpty()
            val broken = data.getValue("passwordRules").jsonArray.map { it.jsonObject }
                .filterNot { Regex(it.str("regex").orEmpty()).matches(password) }
            if (broken.isNotEmpty()) return@route Reply(400, buildJsonObject {
                put("passwordSet", false); put("error", "weak_password"); put("message", broken.joinToString { it.str("key").orEmpty() })
            })
            state.resetTokens.remove(c.str("resetToken"))
            val a = state.accounts.getOrPut(number) { Account("u" + state.nextId(), number) }
            a.password = password
            ok(buildJsonObject { put("passwordSet", true); put("message", "password set") })
        }
        route("GET", "svod/users", Access.USER) { c ->
            val a = c.user
            ok(buildJsonObject {
                put("userId", a.userId); put("mobileNumber", a.mobileNumber); put("evCustomerId", a.userId)
                put("emails", JsonArray(emptyList())); put("loginProvider", "CUSTOM")
                put("creationTimestamp", a.createdAt); put("issuer", "backend-stub")
                put("expirationTimestamp", c.session!!.expiresAt.toEpochMilli()); put("tokenIdentifier", c.session.authToken.take(8))
            })
        }
        route("POST", "svod/users/logout", Access.ANY_TOKEN) { c ->
            state.close(c.session!!)
            ok(buildJsonObject { put("success", true) })
        }
        route("POST", "profile/users/devices", Access.USER) { c ->
            val deviceId = c.str("deviceId")?.takeIf { it.isNotBlank() } ?: return@route error(400, "missing_device_id", "deviceId is required")
            c.user.devices[deviceId] = (c.body as JsonObject).mapValues { (it.value as? JsonPrimitive)?.contentOrNull.orEmpty() }
            ok(buildJsonObject { put("deviceId", deviceId) })
        }
        route("GET", "profile/users/settings/safeMode", Access.USER) { c ->
            ok(buildJsonObject { put("status", "ok"); put("value", c.user.safeMode) })
        }
        route("POST", "profile/users/settings/safeMode", Access.USER) { c ->
            val value = c.str("value") ?: return@route error(400, "missing_value", "value is required")
            c.user.safeMode = value
            ok(buildJsonObject { put("status", "ok"); put("value", value) })
        }
    }

    private fun codeRoutes() {
        route("POST", "ac/sms/send", Access.PUBLIC) { c ->
            val number = normalizeNumber(c.str("number").orEmpty())
            if (number.count { it.isDigit() } < 6) return@route error(400, "invalid_number", "not a phone number")
            issueCode(state.smsCodes, number, 6)
            val now = Instant.now().toString()
            ok(buildJsonObject {
                put("sid", "VE" + state.token(16)); put("to", number); put("channel", "sms"); put("status", "pending")
                put("valid", false); put("dateCreated", now); put("dateUpdated", now)
            })
        }
        route("POST", "ac/sms/otp/verify", Access.PUBLIC) { c ->
            val number = normalizeNumber(c.str("mobileNumber").orEmpty())
            if (!takeCode(state.smsCodes, number, c.str("code"))) return@route error(400, "invalid_code", "wrong or expired code")
            // A new number signs up here: the app keeps this session and sets the password next with the reset token.
            val a = state.accounts.getOrPut(number) { Account("u" + state.nextId(), number) }
            val reset = if (c.bool("generateResetToken") || a.password == null) state.token().also { state.resetTokens[it] = number } else null
            ok(tokens(state.openSession(a.userId), reset))
        }
        route("POST", "svod/telecom/send-otp", Access.PUBLIC) { c ->
            val number = normalizeNumber(c.str("mobileNumber").orEmpty())
            if (number.count { it.isDigit() } < 6) return@route error(400, "invalid_number", "not a phone number")
            issueCode(state.telecomCodes, number, 5)
            ok(buildJsonObject { put("success", true) })
        }
        route("POST", "svod/telecom/verify-otp", Access.PUBLIC) { c ->
            val number = normalizeNumber(c.str("mobileNumber").orEmpty())
            if (!takeCode(state.telecomCodes, number, c.str("otp"))) return@route ok(buildJsonObject { put("success", false) })
            // A signed-in user confirming the code of their own number (not a sign-in) gets the telecom's subscription, paid by the operator.
            c.account?.takeIf { !c.bool("generateMagicLink") && it.mobileNumber == number }?.let { activate(it, "TELECOM", "ISP", "ISP::telecom", 30, "Monthly") }
            ok(buildJsonObject {
                put("success", true)
                if (c.bool("generateMagicLink")) put("magicLink", state.token().also { state.magicLinks[it] = number })
            })
        }
        route("POST", "svod/users/code-status", Access.PUBLIC) { c ->
            // The app checks a scanned QR code here: "ok" while its session waits for approval.
            val code = c.str("code").orEmpty()
            val now = Instant.now()
            val live = state.qrSessions.values.any { it.scanToken == code && it.status == "PENDING" && now.isBefore(it.expiresAt) }
            ok(buildJsonObject {
                put("status", if (live) "ok" else "invalid")
                put("error", if (live) JsonNull else JsonPrimitive("code not found or expired"))
            })
        }
    }

    private fun consentRoutes() {
        route("GET", "svod/consents/{version}", Access.USER) { c ->
            val consent = data.getValue("consents").jsonObject[c.params["version"]]?.jsonObject
                ?: return@route error(404, "unknown_consent", "no such consent version")
            ok(buildJsonObject {
                consent.forEach { (k, v) -> put(k, v) }
                put("userConsented", c.params.getValue("version") in c.user.consents)
            })
        }
        route("POST", "svod/consents/{version}", Access.USER) { c ->
            data.getValue("consents").jsonObject[c.params["version"]] ?: return@route error(404, "unknown_consent", "no such consent version")
            c.user.consents.add(c.params.getValue("version"))
            ok(buildJsonObject { put("userConsented", true) })
        }
    }

    private fun qrRoutes() {
        fun qrJson(q: QrSession) = buildJsonObject {
            put("sessionId", q.sessionId); put("status", q.status); put("expiresAt", q.expiresAt.atOffset(ZoneOffset.UTC).toString())
        }
        route("POST", "svod/auth/qr-login/sessions", Access.PUBLIC) { c ->
            val deviceId = c.str("deviceId")?.takeIf { it.isNotBlank() } ?: return@route error(400, "missing_device_id", "deviceId is required")
            val q = QrSession(state.token(12), state.token(16), deviceId, Instant.now().plusSeconds(300).truncatedTo(ChronoUnit.SECONDS))
            state.qrSessions[q.sessionId] = q
            ok(buildJsonObject {
                put("sessionId", q.sessionId); put("qrUrl", "${baseUrl}qr-login?scanToken=${q.scanToken}")
                put("expiresAt", q.expiresAt.atOffset(ZoneOffset.UTC).toString()); put("pollIntervalSeconds", 2)
            })
        }
        route("POST", "svod/auth/qr-login/sessions/approve", Access.USER) { c ->
            val q = state.qrSessions.values.firstOrNull { it.scanToken == c.str("scanToken") }
                ?: return@route error(404, "unknown_session", "no such QR session")
            if (Instant.now().isAfter(q.expiresAt)) q.status = "EXPIRED"
            if (q.status != "PENDING") return@route error(409, q.status, "session is ${q.status}")
            q.approvedBy = c.user.userId
            q.status = "APPROVED"
            ok(qrJson(q))
        }
        route("POST", "svod/auth/qr-login/sessions/{id}/poll", Access.PUBLIC) { c ->
            val q = state.qrSessions[c.params.getValue("id")] ?: return@route error(404, "unknown_session", "no such QR session")
            if (q.deviceId != c.str("deviceId")) return@route error(403, "wrong_device", "session belongs to another device")
            if (q.status == "PENDING" && Instant.now().isAfter(q.expiresAt)) q.status = "EXPIRED"
            if (q.status == "APPROVED") {
                q.status = "CONSUMED"
                val s = state.openSession(q.approvedBy)
                return@route ok(buildJsonObject {
                    qrJson(q).forEach { (k, v) -> put(k, v) }
                    put("authToken", s.authToken); put("refreshToken", s.refreshToken)
                })
            }
            ok(qrJson(q))
        }
    }

    private fun favoriteItem(contentId: String): JsonObject {
        val a = asset(contentId) ?: JsonObject(emptyMap())
        return buildJsonObject {
            put("id", contentId); put("name", a.str("name").orEmpty())
            put("assettypeexternal", a.str("assetTypeExternal").orEmpty()); put("assettypeinternal", a.str("assetTypeInternal").orEmpty())
            put("imagebanner", a.str("imageBanner").orEmpty()); put("imagelandscape", a.str("imageLandscape").orEmpty())
            put("imageportrait", a.str("imagePortrait").orEmpty()); put("isFamilySafe", a.bool("familySafe") ?: true)
            put("requiredPackage", a.int("requiredPackage") ?: 0); put("reverseOrder", false)
        }
    }

    private fun userDataRoutes() {
        // Favourites: FavoritesApi's absolute paths and the svod/accounts/favorites url block.
        fun list(c: Call) = ok(JsonArray(c.user.favorites.sorted().map { favoriteItem(it) }))
        fun add(c: Call): Reply {
            val id = c.params.getValue("id")
            if (asset(id) == null) return error(404, "unknown_content", "no such content")
            c.user.favorites += id
            return ok(buildJsonObject { put("id", id); put("favorite", true) })
        }
        fun remove(c: Call): Reply {
            val id = c.params.getValue("id")
            val removed = c.user.favorites.remove(id)
            if (!removed) return error(404, "not_a_favorite", "not in favourites")
            return ok(buildJsonObject { put("id", id); put("favorite", false) })
        }
        route("GET", "favorites/{locale}", Access.USER, ::list)
        route("GET", "svod/accounts/favorites", Access.USER, ::list)
        route("PUT", "favorites/{id}", Access.USER, ::add)
        route("PUT", "svod/accounts/favorites/{id}", Access.USER, ::add)
        route("DELETE", "favorites/{id}", Access.USER, ::remove)
        route("DELETE", "svod/accounts/favorites/{id}", Access.USER, ::remove)
        route("DELETE", "favorites", Access.USER) { c -> c.user.favorites.clear(); ok(buildJsonObject { put("success", true) }) }
        route("DELETE", "svod/accounts/favorites", Access.USER) { c -> c.user.favorites.clear(); ok(buildJsonObject { put("success", true) }) }

        // Playheads (continue watching).
        route("POST", "svod/playheads", Access.USER) { c ->
            val id = c.str("contentId").orEmpty()
            val seconds = c.str("progressInSeconds")?.toDoubleOrNull()?.toInt()
                ?: return@route error(400, "invalid_progress", "progressInSeconds must be a number")
            if (asset(id) == null) return@route error(404, "unknown_content", "no such content")
            c.user.playheads[id] = seconds
            ok(buildJsonObject { put("contentId", id); put("progressInSeconds", seconds.toString()) })
        }
        route("GET", "svod/playheads", Access.USER) { c ->
            ok(buildJsonObject {
                put("responseCode", 200)
                put("data", buildJsonArray {
                    c.user.playheads.forEach { (id, seconds) ->
                        val a = asset(id) ?: return@forEach
                        add(buildJsonObject {
                            put("contentId", id); put("title", a.str("name").orEmpty()); put("description", a.str("description").orEmpty())
                            put("assetTypeExternal", a.str("assetTypeExternal").orEmpty()); put("assetTypeInternal", a.str("assetTypeInternal").orEmpty())
                            put("duration", a.int("duration") ?: 0); put("episodeNumber", a.int("episodeNumber") ?: 0)
                            put("seasonNumber", a.int("seasonNumber") ?: 0); put("imageLandscape", a.str("imageLandscape").orEmpty())
                            put("imagePortrait", a.str("imagePortrait").orEmpty()); put("imageBanner", a.str("imageBanner").orEmpty())
                            put("ratingMpaa", a.str("ratingMpaa").orEmpty()); put("requiredPackage", a.int("requiredPackage") ?: 0)
                            put("progressInSeconds", seconds)
                        })
                    }
                })
            })
        }
        route("DELETE", "svod/playheads/{id}", Access.USER) { c ->
            val removed = c.user.playheads.remove(c.params.getValue("id")) != null
            if (!removed) error(404, "not_found", "no playhead") else ok(buildJsonObject { put("responseCode", 200); put("message", "deleted") })
        }

        // Ratings.
        route("POST", "rating/bulk", Access.USER) { c ->
            val contentId = c.str("contentId")?.takeIf { asset(it) != null } ?: return@route error(404, "unknown_content", "no such content")
            val key = listOf(contentId, c.str("seasonId").orEmpty(), c.str("episodeId").orEmpty()).joinToString("/")
            val r = c.user.ratings.getOrPut(key) {
                StoredRating("r" + state.nextId(), contentId, c.str("contentType").orEmpty(), c.str("seasonId").orEmpty(), c.str("episodeId").orEmpty())
            }
            ok(buildJsonObject { put("ratingId", buildJsonObject { put("ratingId", r.ratingId) }) })
        }
        route("POST", "rating/{rateId}", Access.USER) { c ->
            val r = c.user.ratings.values.firstOrNull { it.ratingId == c.params["rateId"] } ?: return@route error(404, "unknown_rating", "no such rating")
            val status = c.str("status")?.takeIf { it in setOf("rated", "dismissed", "remind_later") }
                ?: return@route error(400, "invalid_status", "status must be rated, dismissed or remind_later")
            val score = (c.body as JsonObject)["rating"]?.let { (it as? JsonPrimitive)?.intOrNull }
            if (status == "rated" && (score == null || score !in 1..5)) return@route error(400, "invalid_rating", "rating must be 1..5")
            r.status = status
            r.rating = if (status == "rated") score else r.rating
            ok(buildJsonObject { put("status", status) })
        }
        route("GET", "ratingVisibility/{contentId}/single", Access.USER) { c ->
            val id = c.params.getValue("contentId")
            val done = c.user.ratings.values.any { (it.contentId == id || it.ratingId == id) && (it.status == "rated" || it.status == "dismissed") }
            ok(buildJsonObject { put("showContent", !done) })
        }
        route("GET", "profile/ratings/{id}", Access.USER) { c ->
            val r = c.user.ratings.values.firstOrNull { it.ratingId == c.params["id"] || it.contentId == c.params["id"] }
                ?: return@route error(404, "unknown_rating", "no such rating")
            ok(buildJsonObject {
                put("ratingId", r.ratingId); put("contentId", r.contentId); put("contentType", r.contentType)
                put("status", r.status); put("rating", r.rating)
            })
        }
    }

    private fun subscriptionJson(s: ActiveSubscription) = buildJsonObject {
        put("code", s.code); put("startDate", s.startDate.toString()); put("endDate", s.endDate.toString())
        put("priceCharged", 0.0); put("currencyCode", "USD"); put("type", s.type)
        put("status", if (Instant.now().isBefore(s.endDate)) "Active" else "Expired")
        put("source", s.source); put("paymentMethod", s.paymentMethod); put("package_code", 1)
    }

    private fun subscriptionRoutes() {
        route("GET", "svod/subscription", Access.USER) { c ->
            ok(buildJsonObject { put("subscriptions", JsonArray(listOfNotNull(c.user.subscription?.let { subscriptionJson(it) }))) })
        }
        route("POST", "svod/subscription", Access.USER) { c ->
            // The app's own flow: a store purchase of a product this backend sells.
            val product = c.str("productId").orEmpty()
            if (product !in data.getValue("products").jsonArray.map { (it as JsonPrimitive).content })
                return@route error(400, "unknown_product", "no such product")
            if (c.str("purchaseToken").isNullOrBlank()) return@route error(400, "missing_purchase_token", "purchaseToken is required")
            val yearly = product.endsWith("yearly")
            activate(c.user, product, "GOOGLE", "GOOGLE_PLAY", if (yearly) 365 else 30, if (yearly) "Yearly" else "Monthly")
            ok(buildJsonObject { put("success", true); put("status", "Active"); put("message", "subscription activated") })
        }
        route("GET", "svod/subscription/latest", Access.USER) { c ->
            ok(buildJsonObject {
                put("subscriptions", JsonArray(listOfNotNull(c.user.subscription?.let { s ->
                    buildJsonObject {
                        put("id", s.id); put("orderId", s.orderId); put("packageId", 1); put("autoRenew", s.source == "GOOGLE")
                        put("isRenewable", s.source == "GOOGLE"); put("billingCycle", s.type); put("paymentMethod", s.paymentMethod)
                        put("startDate", s.startDate.toString()); put("expiryDate", s.endDate.toString())
                        put("status", if (Instant.now().isBefore(s.endDate)) "Active" else "Expired"); put("eligibilityCode", 0)
                    }
                })))
            })
        }
        route("POST", "svod/vouchers/activate", Access.USER) { c ->
            val code = c.str("voucherCode").orEmpty().trim()
            val days = data.getValue("vouchers").jsonObject[code]?.let { (it as JsonPrimitive).intOrNull }
                ?: return@route error(400, "INVALID_VOUCHER_CODE", "unknown voucher")
            if (!state.usedVouchers.add(code)) return@route error(400, "voucher_used", "voucher already used")
            val s = activate(c.user, code, "VOUCHER", "VOUCHER", days.toLong(), "Monthly")
            ok(buildJsonObject {
                put("success", true); put("status", "Active"); put("orderId", s.orderId.toString()); put("subscriptionEndDate", s.endDate.toString())
            })
        }
        // ISP/aggregator activation: no provider is reachable here, so none of them activates.
        val notEligible: (Call) -> Reply = { error(400, "not_eligible", "no ISP provider is available") }
        route("POST", "svod/users/ispEligible", Access.USER, notEligible)
        route("POST", "svod/subscription/isp", Access.USER, notEligible)
        route("POST", "svod/aggregation/{provider}", Access.USER, notEligible)
        route("POST", "svod/roya/{token}", Access.USER, notEligible)
        route("GET", "svod/isp/{isp}", Access.USER, notEligible)

        // Playback: entitled content only.
        fun entitled(c: Call, contentId: String): Reply? {
            val a = asset(contentId) ?: return error(404, "unknown_content", "no such content")
            if ((a.int("requiredPackage") ?: 0) > 0 && !hasSubscription(c.user)) return error(403, "not_entitled", "a subscription is needed")
            return null
        }
        route("GET", "svod/stream-url/{id}", Access.USER) { c ->
            val id = c.params.getValue("id")
            entitled(c, id)?.let { return@route it }
            val path = asset(id)!!["hlsStreamingDetails"]?.jsonObject?.str("streamUrl").orEmpty()
            ok(buildJsonObject { put("streamUrl", baseUrl.trimEnd('/') + path) })
        }
        route("POST", "svod/users/token", Access.USER) { c ->
            val id = c.str("videoId").orEmpty()
            entitled(c, id)?.let { return@route it }
            ok(buildJsonObject { put("token", state.token()) })
        }
    }

    private fun cmsRoutes() {
        // The configuration names its CDN as the real one does: this server, which serves each asset's
        // manifests at the asset's path ("/streams/..."), so the URL has no trailing slash. A "cdn" in [data] wins.
        route("GET", "mika/api/configurations", Access.PUBLIC) {
            val configuration = data.getValue("configuration").jsonObject
            ok(if ("cdn" in configuration) configuration
               else JsonObject(configuration + ("cdn" to buildJsonObject { put("url", baseUrl.trimEnd('/')); put("name", "backend-stub") })))
        }
        route("GET", "mika/api/dictionaries", Access.PUBLIC) { c ->
            val dicts = data.getValue("dictionaries").jsonObject
            ok(dicts[c.queryValue("locale") ?: "en"] ?: return@route error(404, "unknown_locale", "no dictionary for this locale"))
        }
        route("GET", "mika/api/remote-configs/{name}", Access.PUBLIC) { c ->
            ok(data.getValue("remoteConfigs").jsonObject[c.params["name"]] ?: return@route error(404, "not_found", "no such remote config"))
        }
        route("GET", "mika/api/brandings", Access.PUBLIC) { c ->
            val platform = c.queryValue("filters[platform]")
            val items = data.getValue("brandings").jsonArray.map { it.jsonObject }.filter { platform == null || it.str("platform") == platform.lowercase() }
            ok(page(items, 1, items.size.coerceAtLeast(1)))
        }
        route("GET", "mika/api/layouts/{slug}", Access.PUBLIC) { c ->
            val layout = data.getValue("layouts").jsonObject[c.params["slug"]]?.jsonObject
                ?: return@route error(404, "not_found", "no such layout")
            ok(buildJsonObject {
                put("data", buildJsonObject {
                    layout.forEach { (k, v) -> if (k != "containers") put(k, v) }
                    put("locale", c.queryValue("locale") ?: "en")
                    put("containers", buildJsonArray {
                        layout["containers"]!!.jsonArray.forEach { container ->
                            add(buildJsonObject {
                                container.jsonObject.forEach { (k, v) -> if (k != "contentIds") put(k, v) }
                                put("items", JsonArray(container.jsonObject["contentIds"]!!.jsonArray.mapNotNull { asset((it as JsonPrimitive).content) }))
                            })
                        }
                    })
                })
            })
        }
        route("GET", "mika/api/assets", Access.PUBLIC) { c -> assetsQuery(c) }
        route("GET", "mika/api/matches", Access.PUBLIC) { c ->
            val items = data.getValue("matches").jsonArray.map { it.jsonObject }
            val date = c.queryValue("filters[date][\$eq]")
            val filtered = items.filter { date == null || it.str("date") == date }
            ok(page(filtered, c.queryValue("pagination[page]")?.toIntOrNull() ?: 1, c.queryValue("pagination[pageSize]")?.toIntOrNull() ?: 25))
        }
    }

    /**
     * The CDN's part: each asset's stream, as plain playlists. master.m3u8 is an HLS multivariant playlist (two video
     * variants, English and Arabic audio, Arabic subtitles) whose media playlists are served too: 6 s segments over
     * the asset's duration, or for a live asset (and live.m3u8) a sliding window with no end. manifest.mpd is the same
     * stream in DASH, dynamic for a live asset. No segment is served.
     */
    private fun streamRoutes() {
        route("GET", "streams/{id}/{file}", Access.PUBLIC) { c ->
            val a = asset(c.params.getValue("id")) ?: return@route error(404, "not_found", "no such stream")
            val file = c.params.getValue("file")
            val live = a.bool("isLive") == true
            val seconds = a.int("duration") ?: 0
            // Only the three manifest names are served; any other file, such as a segment-N.ts
            // listed in a media playlist or the video-720.mp4 named in the DASH manifest, falls to
            // the 404 branch, whereas a CDN would return the media itself.
            when {
                file == "master.m3u8" -> Reply(200, null, SampleData.MASTER_M3U8, HLS)
                file == "live.m3u8" || file in SampleData.MEDIA_PLAYLISTS -> Reply(200, null, mediaPlaylist(live || file == "live.m3u8", seconds), HLS)
                file == "manifest.mpd" -> Reply(200, null, mpd(live, seconds), "application/dash+xml")
                else -> error(404, "not_found", "no such file")
            }
        }
    }

    /** An HLS media playlist of 6 s segments: [seconds] long and ended, or when [live] the last five up to now. */
    private fun mediaPlaylist(live: Boolean, seconds: Int): String = buildString {
        val first = if (live) Instant.now().epochSecond / 6 else 0
        val count = if (live) 5 else (seconds + 5) / 6
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:$first\n")
        for (i in first until first + count) append("#EXTINF:6.0,\nsegment-$i.ts\n")
        if (!live) append("#EXT-X-ENDLIST\n")
    }

    /** The stream as a DASH manifest: 720p and 1080p video, English and Arabic audio, Arabic subtitles; dynamic when [live]. */
    private fun mpd(live: Boolean, seconds: Int): String {
        val timing = if (live) "type=\"dynamic\" availabilityStartTime=\"2026-01-01T00:00:00Z\" minimumUpdatePeriod=\"PT6S\" timeShiftBufferDepth=\"PT30S\""
            else "type=\"static\" mediaPresentationDuration=\"PT${seconds}S\""
        fun audio(id: Int, lang: String, role: String) = """
            |    <AdaptationSet id="$id" contentType="audio" mimeType="audio/mp4" lang="$lang">
            |      <Role schemeIdUri="urn:mpeg:dash:role:2011" value="$role"/>
            |      <Representation id="audio-$lang" codecs="mp4a.40.2" bandwidth="128000" audioSamplingRate="48000"><BaseURL>audio-$lang.mp4</BaseURL></Representation>
            |    </AdaptationSet>""".trimMargin()
        return """
            |<?xml version="1.0" encoding="UTF-8"?>
            |<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" profiles="urn:mpeg:dash:profile:isoff-on-demand:2011" minBufferTime="PT2S" $timing>
            |  <Period id="1" start="PT0S">
            |    <AdaptationSet id="1" contentType="video" mimeType="video/mp4">
            |      <Representation id="video-720" codecs="avc1.64001f" width="1280" height="720" frameRate="25" bandwidth="2500000"><BaseURL>video-720.mp4</BaseURL></Representation>
            |      <Representation id="video-1080" codecs="avc1.640028" width="1920" height="1080" frameRate="25" bandwidth="5000000"><BaseURL>video-1080.mp4</BaseURL></Representation>
            |    </AdaptationSet>
            |${audio(2, "en", "main")}
            |${audio(3, "ar", "dub")}
            |    <AdaptationSet id="4" contentType="text" mimeType="text/vtt" lang="ar">
            |      <Representation id="subtitles-ar" bandwidth="256"><BaseURL>subtitles-ar.vtt</BaseURL></Representation>
            |    </AdaptationSet>
            |  </Period>
            |</MPD>
            |""".trimMargin()
    }

    /** The CMS list form: data plus meta.pagination, paged 1-based. */
    private fun page(items: List<JsonObject>, page: Int, pageSize: Int): JsonObject {
        val size = pageSize.coerceAtLeast(1)
        val from = ((page.coerceAtLeast(1) - 1) * size).coerceAtMost(items.size)
        return buildJsonObject {
            put("data", JsonArray(items.subList(from, (from + size).coerceAtMost(items.size))))
            put("meta", buildJsonObject {
                put("pagination", buildJsonObject {
                    put("page", page.coerceAtLeast(1)); put("pageSize", size); put("total", items.size)
                    put("pageCount", (items.size + size - 1) / size)
                })
            })
        }
    }

    /**
     * Strapi-style asset filters: filters[field][$eq|$ne|$containsi|$in][i], nested
     * filters[playlists][playlistId][$eq], excludedFields[i], pagination[page|pageSize], locale.
     */
    private fun assetsQuery(c: Call): Reply {
        val filters = HashMap<List<String>, MutableList<String>>()
        val excluded = HashSet<String>()
        for ((key, value) in c.query) {
            val parts = Regex("\\[([^\\]]*)]").findAll(key).map { it.groupValues[1] }.toList()
            when {
                key.startsWith("filters[") -> {
                    // A Strapi logical filter such as filters[$or][0][name][$eq]=x yields an empty
                    // path and the operator $or, so every asset fails it and the reply is empty,
                    // whereas Strapi would apply the nested conditions.
                    val path = parts.takeWhile { !it.startsWith("$") }
                    val op = parts.firstOrNull { it.startsWith("$") } ?: "\$eq"
                    filters.getOrPut(path + op) { ArrayList() } += value
                }
                key.startsWith("excludedFields") -> excluded += value
            }
        }
        val matching = assets.filter { a ->
            filters.all { (pathAndOp, values) ->
                val op = pathAndOp.last()
                val actual = fieldValues(a, pathAndOp.dropLast(1))
                // Only $eq, $ne, $in and $containsi are understood here. Any other operator Strapi
                // accepts, such as $lt, $gt, $null, $notIn or $eqi, reaches the else branch and
                // matches no asset.
                when (op) {
                    "\$eq" -> values.all { v -> actual.any { it.equals(v, ignoreCase = v == "true" || v == "false") } }
                    "\$ne" -> values.none { v -> actual.any { it == v } }
                    "\$in" -> actual.any { it in values }
                    "\$containsi" -> values.all { v -> actual.any { it.contains(v, ignoreCase = true) } }
                    else -> false
                }
            }
        }.map { a -> JsonObject(a.filterKeys { it !in excluded }) }
        return ok(page(matching, c.queryValue("pagination[page]")?.toIntOrNull() ?: 1,
            c.queryValue("pagination[pageSize]")?.toIntOrNull() ?: 25))
    }

    private fun fieldValues(element: JsonElement?, path: List<String>): List<String> {
        // "title" searches the asset's name, which is what the data set calls it.
        val key = path.firstOrNull() ?: return listOfNotNull((element as? JsonPrimitive)?.contentOrNull)
        return when (element) {
            is JsonObject -> fieldValues(element[key] ?: if (key == "title") element["name"] else null, path.drop(1))
            is JsonArray -> element.flatMap { fieldValues(it, path) }
            else -> emptyList()
        }
    }

    companion object {
        internal val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
        private const val HLS = "application/vnd.apple.mpegurl"

        // A query's "+" is a space (form encoding); a path's "+" is itself.
        private fun decode(s: String, query: Boolean = false): String =
            URLDecoder.decode(if (query) s else s.replace("+", "%2B"), "UTF-8")

        /** Starts the backend replacement and keeps it running; prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer()
            server.outbox.onSend = { println("SMS to ${it.to}: ${it.text}") }
            server.start()
            println("Backend replacement listening on ${server.baseUrl} (set the testing environment's mwBaseUrl to it)")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            Thread.currentThread().join()
        }
    }
}

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
private fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
