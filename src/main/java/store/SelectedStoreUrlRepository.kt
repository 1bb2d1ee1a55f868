package store

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the store URL the app was installed from (the install referrer), persisted so that it
 * survives a restart.
 */
class SelectedStoreUrlRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val _selectedStoreUrl = MutableStateFlow(preferences.getString(KEY_SELECTED_STORE_URL, null))
    val selectedStoreUrl: StateFlow<String?> = _selectedStoreUrl.asStateFlow()

    fun setSelectedStoreUrl(url: String) {
        preferences.edit { putString(KEY_SELECTED_STORE_URL, url) }
        _selectedStoreUrl.value = url
    }

    private companion object {
        const val PREFERENCES_NAME = "selected_store_url"
        const val KEY_SELECTED_STORE_URL = "selected_store_url"
    }
}
