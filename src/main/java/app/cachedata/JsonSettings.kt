package app.cachedata

import kotlinx.serialization.json.JsonBuilder

/**
 * JSON configuration used by [FlowUtils].
 */
internal object JsonSettings {
    /**
     * Lenient parsing accepts input that strict JSON rejects, such as unquoted keys and strings.
     */
    val DEFAULT: JsonBuilder.() -> Unit = {
        isLenient = true
    }
}
