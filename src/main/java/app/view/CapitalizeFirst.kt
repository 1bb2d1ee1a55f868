package app.view

import java.util.Locale

/**
 * Uppercases only the first character with the root locale, so results do not change with the
 * device language.
 */
object CapitalizeFirst : (String) -> String {
    override fun invoke(str: String): String {
        // Capitalize the first character, keep the rest as it is
        return if (str.isNotEmpty()) {
            str[0].toString().uppercase(Locale.ROOT) + str.substring(1)
        } else {
            // An empty string is returned unchanged, which avoids indexing past its end.
            str
        }
    }
}
