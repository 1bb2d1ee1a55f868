package app.strings

import android.content.Context

/**
 * Holds the application context, the placeholder patterns and
 * a map of values for string templates.
 */
internal class TemplateContext(appContext: Context): StringResourceProvider {
    private val context = appContext

    /**
     * Maps a [String] key to a value for a template placeholder.
     */
    var values: Map<String,Any?> = emptyMap()

    private val formatPattern = "%[dsf]".toRegex()
    private val escapedFormatPattern = "%.\\$[dsf]".toRegex()
    /**
     * The lazy group makes "{{a}} {{b}}" two matches instead of one spanning both.
     */
    private val placeholderPattern = "\\{\\{(.*?)\\}\\}".toRegex()
}
