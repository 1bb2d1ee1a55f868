package app.strings

import androidx.annotation.StringRes

/**
 * Looks up app strings: by resource id with format arguments, or by resource name (a key such as
 * "packageCode3Plan"); a name with no string resource comes back unchanged.
 */
interface StringResourceProvider {
    fun get(@StringRes id: Int, vararg formatArgs: Any?): String

    fun getString(key: String): String
}
