package app.view

import java.util.Locale

/**
 * Uppercases only the first character with the root locale, so results do not change with the
 * device language.
 */
object CapitalizeFirst : (String) -> String {
    override fun invoke(text: String): String {
        // Capitalize the first character, keep the rest as it is
        return if (text.isNotEmpty()) {
            text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
        } else {
            // An empty string is returned unchanged, which avoids indexing past its end.
            text
        }
    }
}
