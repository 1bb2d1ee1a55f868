/*
 * Limits uploads per day using a history string kept in preferences.
 */
package app.replay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UploadHistory(
    private val uploadLimit: Int,
    private val storage: PersistentStorage,
    private val logger: AppContext,
) {
    private var lastUploadDate: String = ""
    private var uploadCount: Int = 0
    private var allowed: Boolean = true

    /**
     * Restores the saved date and count. The count is kept only if the saved date is today, so on
     * a new day it starts at 0. A missing or non-numeric count also gives 0.
     */
    init {
        val today = dateFormat.format(Date())
        val historyString = storage.preferences.getString("upload-history", null)
        if (historyString != null) {
            val components = Me.n_2("\\|").h(2, historyString)
            // Part 0 of the split is the date and part 1 is the count.
            val date = if (components.isNotEmpty()) components[0] as String else null
            val count = if (components.size > 1) components[1] as String else null
            if (date != null) {
                this.lastUploadDate = date
            }
            if (date == today && count != null) {
                this.uploadCount = count.toIntOrNull() ?: 0
            }
        }
    }

    companion object {
        /**
         * Locale.US keeps the date text the same whatever the device locale is.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
