package app.local

/**
 * The app's own preferences (locale, download and dialog flags and the like), apart from the
 * session; cleared with the user's data on logout.
 */
interface PreferenceStore {
    suspend fun clearAll()
}
