package app.config.defaults

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.core.CorruptionException

class DefaultValueProvider(
    val mode: Int
) : (CorruptionException) -> Any {

    /**
     * Mode 0 gives the empty map and any other mode empty preferences; the error is
     * ignored.
     */
    override fun invoke(it: CorruptionException): Any = if (mode == 0) emptyMap<String, String>() else emptyPreferences()

    companion object {
        val ID_PROVIDER = DefaultValueProvider(0)
        val VALUE_PROVIDER = DefaultValueProvider(1)
    }
}
