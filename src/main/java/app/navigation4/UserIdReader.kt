/*
 * Passes the entry's userId argument to onUserId, or an empty string when the arguments or the key
 * are absent.
 */
package app.navigation4

import androidx.navigation.NavBackStackEntry
import app.main.UserIdHandler

class UserIdReader(
    private val onUserId: UserIdHandler,
    private val entry: NavBackStackEntry,
) {
    fun read() {
        onUserId(entry.arguments?.getString("userId").orEmpty())
    }
}
