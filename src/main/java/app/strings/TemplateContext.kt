package app.strings

import android.content.Context
import android.content.res.Resources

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

    /**
     * The string of [id] with its placeholders filled; an id with no string resource comes back
     * as its number.
     */
    override fun get(id: Int, vararg formatArgs: Any?): String =
        try {
            format(context.getString(id), formatArgs)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }

    /** The string resource named [key], or [key] itself when there is none. */
    override fun getString(key: String): String {
        val resId = context.resources.getIdentifier(key, "string", context.packageName)
        return if (resId == 0) key else format(context.getString(resId), emptyArray())
    }

    /**
     * `%s`, `%d`, `%f` (also positional, as `%1$s`) and `{{name}}` placeholders: a name found in
     * [values] takes that value, every other placeholder the next of [formatArgs]; one left without
     * a value stays in the text as `{{name}}` (`{{}}` for a %-placeholder).
     */
    private fun format(template: String, formatArgs: Array<out Any?>): String {
        var next = 0
        return template
            .replace(formatPattern, "{{}}")
            .replace(escapedFormatPattern, "{{}}")
            .replace(placeholderPattern) { match ->
                val name = match.groupValues[1]
                when {
                    name.isNotEmpty() && values.containsKey(name) -> values[name].toString()
                    next < formatArgs.size -> formatArgs[next++].toString()
                    else -> match.value
                }
            }
    }
}
