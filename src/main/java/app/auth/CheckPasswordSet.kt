/*
 * Asks the content API whether a phone number has a password set; a NotFound response becomes
 * false, and other failures stay failures.
 */
package app.auth

import io.ktor.client.plugins.ResponseException as ApiException
import io.ktor.http.HttpStatusCode

suspend fun FavoriteRepository.checkPasswordSet(phoneNumber: String): Result<Boolean> {
    return runCatchingWithLog {
        // Adds "+" only when it is missing, so both "123" and "+123" are sent as "+123".
        val digits = if (phoneNumber.startsWith("+")) phoneNumber else "+$phoneNumber"
        val response = getContentApi().checkPasswordState(mobileNumber = digits)
        response.passwordSet ?: false
    }.recoverCatching { error ->
        // This status means no password has been set
        if (error is ApiException &&
            error.response.status == HttpStatusCode.NotFound
        ) {
            false
        } else {
            throw error
        }
    }
}
