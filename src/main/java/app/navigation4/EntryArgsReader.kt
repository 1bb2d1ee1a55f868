/*
 * Reads userId, contentId and contentType from the entry's arguments and passes them to onEntry in
 * that order, using an empty string for a missing bundle or key.
 */
package app.navigation4

import androidx.navigation.NavBackStackEntry
import app.onboarding.ScreenLambda

class EntryArgsReader(
    private val onEntry: ScreenLambda,
    private val entry: NavBackStackEntry,
) {
    fun read() {
        onEntry(
            entry.arguments?.getString("userId").orEmpty(),
            entry.arguments?.getString("contentId").orEmpty(),
            entry.arguments?.getString("contentType").orEmpty(),
        )
    }
}
