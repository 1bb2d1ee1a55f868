/*
 * Saves a preference from the token with the value true, then runs onPreferenceSaved.
 */
package app.action

import app.coroutines.flow.AppPreferences

suspend fun MainViewModel.submitAction(token: String) {
    (contentRepositoryFactory.preferences as AppPreferences).savePreference(
        token,
        true
    )
    onPreferenceSaved()
}
