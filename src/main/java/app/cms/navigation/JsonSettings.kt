/*
 * Json builder settings that tolerate unknown keys, coerce invalid input to defaults and omit
 * nulls.
 */
package app.cms.navigation

import kotlinx.serialization.json.JsonBuilder

object JsonSettings {

    val JSON_SETTINGS: (JsonBuilder.() -> Unit) = {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }
}
