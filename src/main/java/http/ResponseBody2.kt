package http

import io.ktor.http.HttpStatusCode

/** An HTTP status (ktor's HttpStatusCode), under the names the auth error mappers use. */
typealias ResponseBody2 = HttpStatusCode

val HttpStatusCode.Companion.BAD_REQUEST: HttpStatusCode get() = BadRequest
val HttpStatusCode.Companion.UNAUTHORIZED: HttpStatusCode get() = Unauthorized
val HttpStatusCode.Companion.NOT_FOUND: HttpStatusCode get() = NotFound
val HttpStatusCode.Companion.INTERNAL_SERVER_ERROR: HttpStatusCode get() = InternalServerError

/** A login refused for a locked account (423). */
val HttpStatusCode.Companion.LOCKED_OUT: HttpStatusCode get() = Locked

/** A QR session past its lifetime (410). */
val HttpStatusCode.Companion.EXPIRED: HttpStatusCode get() = Gone

/** A QR session not in the state the call needs (409). */
val HttpStatusCode.Companion.INVALID_STATE: HttpStatusCode get() = Conflict

/** The status of a login refused for wrong credentials (401). */
val HttpStatusCode.Companion.INVALID_CREDENTIALS_STATUS: HttpStatusCode get() = Unauthorized
