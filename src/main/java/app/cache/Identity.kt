/*
 * Holds an optional user id, device id and user properties, defaulting empty.
 */
package app.cache

data class Identity(
    val userId: String? = null,
    val deviceId: String? = null,
    val userProperties: Map<*, *> = emptyMap<Any, Any>(),
)
