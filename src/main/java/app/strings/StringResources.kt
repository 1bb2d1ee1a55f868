package app.strings

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import localization.Localization
import timber.log.Timber
import tv.app1001.android.R

/**
 * [StringResources] defines helpers for reading string resources from composables.
 *
 * Values found in the [resourceCache] are used instead of the packaged string resources.
 *
 * The following basic substitutions can be performed with the normal resource string values:
 *
 * - `%s` - insert a string
 * - `%d` - insert a number
 * - `%f` - insert a floating point number
 *
 * Named placeholders such as `{{name}}` are supported as well, optionally followed by an
 * index, as in `{{name:1}}`.
 */
internal object StringResources {
    private val formatPattern = "%[dsf]".toRegex()
    private val escapedFormatPattern = "%.\\$[dsf]".toRegex()
    /**
     * Group 1 is the name without braces, group 2 the optional digits: "{{name:1}}" gives "name"
     * and "1".
     */
    private val placeholderPattern = "\\{\\{([^{}]*?)(?::(\\d+))?\\}\\}".toRegex()
    private val resourceCache = staticCompositionLocalOf { mapOf<String, String>() }

    /**
     * Formats the given [template] with the [formatArgs].
     *
     * @param template The template to use for formatting.
     * @param formatArgs The arguments to use for formatting.
     * @return The formatted resource string.
     */
    fun formatTemplate(template: String, formatArgs: Array<out Any?>): String {
        // Without arguments there is nothing to substitute, so the template is kept as it is.
        if (formatArgs.isEmpty()) return template
        // Turns %s, %d, %f and positional forms such as %1$s into {{value}}, so a single
        // placeholder pass handles both styles.
        val query =
            template
                .replace(formatPattern, "{{value}}")
                .replace(escapedFormatPattern, "{{value}}")

        // Only explicit indices are collected, and they never choose an argument; they only decide
        // hasMultipleUses, e.g. "{{a:1}} {{b:1}}" sets it.
        val variables = placeholderPattern.findAll(query).toList().mapNotNull { it.groups[2]?.value }
        var order = 0
        val hasMultipleUses = variables.size != variables.distinct().size

        return query.replace(placeholderPattern) {
            // With repeated indices, placeholders without an index take the first argument;
            // otherwise the arguments are used in order.
            val currentOrder = when {
                hasMultipleUses && it.groupValues[2].isEmpty() -> 0
                else -> order++
            }

            // Placeholders beyond the number of arguments fall back to the first argument.
            if (currentOrder >= formatArgs.size)
                // formatArgs is never empty here, so index 0 always exists.
                return@replace formatArgs[0].toString()

            val formattedValue = formatArgs[currentOrder]

            formattedValue.toString()
        }
    }

    /** Provides [localization]'s strings (the loaded dictionary) as the [resourceCache] of [content]. */
    @Composable
    fun LocalizedProvider(localization: Localization, content: @Composable () -> Unit) =
        CompositionLocalProvider(resourceCache provides localization.strings, content = content)

    @Composable
    fun getResources2(): Resources {
        // Read so that configuration changes are observed.
        LocalConfiguration.current
        return LocalContext.current.resources
    }

    /**
     * Formats the string whose name is the entry name of [R.string.packageCode]
     * with [resId] and `Plan` added to it.
     *
     * @param resId The number inserted into the resource name.
     * @param formatArgs The format arguments.
     * @return The formatted resource string.
     */
    @Composable
    fun formatPackageCode(resId: Int, vararg formatArgs: Any?): String {
        val resourceName = getResources2().getResourceEntryName(R.string.packageCode)
        // Case-insensitive; with entry name "packageCode" and resId 3 the looked-up name is
        // "packageCode3Plan".
        val newValue = resourceName.replace("packageCode", "packageCode${resId}Plan", true)

        return getFormattedStringById(newValue, formatArgs)
    }

    /**
     * Gets the value of the resource string, checking the [resourceCache] before the actual string
     * resource.
     *
     * @param resId The resource id.
     * @return The string value of the resource.
     */
    @Composable
    fun getResourceString(resId: Int): String {
        val name = getResources2().getResourceEntryName(resId)
        // Cache keys are entry names, not ids; a cached value overrides the packaged string.
        return resourceCache.current[name] ?: getResources2().getString(resId)
    }

    @Composable
    fun getFormattedString(resId: Int, formatArgs: Array<out Any?>): String {
        val resourceCache = resourceCache.current
        val resources = getResources2()

        return try {
            val resName = resources.getResourceEntryName(resId)
            val query = resourceCache[resName] ?: resources.getString(resId)
            val result = formatTemplate(query, formatArgs)

            result.also {
                // An empty result becomes IllegalStateException, which falls back to the
                // platform's %-style formatting below.
                check(result.isNotEmpty())
            }
        } catch (e: Resources.NotFoundException) {
            resId.toString()
        } catch (e: IllegalStateException) {
            Timber.d(e)

            resources.getString(resId, *formatArgs)
        } catch (e: Exception) {
            Timber.d(e)

            // Any other failure, such as an index error from formatTemplate, yields the id as
            // text.
            resId.toString()
        }
    }

    /**
     * Gets the formatted string using a named identifier instead of a resource id.
     *
     * @param resName The resource name.
     * @param formatArgs The format arguments.
     */
    @Composable
    fun getFormattedStringById(resName: String, formatArgs: Array<out Any?>): String {
        val resourceCache = resourceCache.current
        val resources = getResources2()

        if (resName.isEmpty()) {
            return ""
        }

        val context = LocalContext.current
        // getIdentifier returns 0 when no such string exists; a cache hit still succeeds,
        // otherwise getString throws and resName is returned.
        val resId = resources.getIdentifier(resName, "string", context.packageName)

        return try {
            val query = resourceCache[resName] ?: resources.getString(resId)

            formatTemplate(query, formatArgs).also {
                check(it.isNotEmpty())
            }
        } catch (e: Resources.NotFoundException) {
            resName
        } catch (e: IllegalStateException) {
            Timber.d(e)

            resources.getString(resId, *formatArgs)
        }
    }
}
