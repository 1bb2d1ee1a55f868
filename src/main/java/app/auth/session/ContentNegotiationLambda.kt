/*
 * Configures JSON content negotiation for a Ktor client, with caseIndex choosing between two roles
 * of the same class. Any case other than 0 registers an application/json converter and builds its
 * Json from TokenRefresher.json. The builder block for that Json is a new case-0 instance, which
 * installs pluginConfig as the serializers module.
 */
package app.auth.session

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlin.jvm.internal.Lambda

class ContentNegotiationLambda(
    val pluginConfig: SerializersModule?,
    val caseIndex: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Case 0 expects a JsonBuilder and every other case expects a ContentNegotiation.Config; a
     * mismatched argument fails the cast.
     */
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> {
            val jsonBuilder = p as JsonBuilder
            // A null pluginConfig leaves the serializers module inherited from TokenRefresher.json
            // untouched.
            if (pluginConfig != null) {
                jsonBuilder.serializersModule = pluginConfig
            }
            Unit
        }

        else -> {
            val config = p as ContentNegotiation.Config
            @Suppress("UNCHECKED_CAST")
            val json = Json(TokenRefresher.json, ContentNegotiationLambda(pluginConfig, 0) as JsonBuilder.() -> Unit)
            val contentType = ContentType.Application.Json
            val contentConverter = KotlinxSerializationConverter(json)
            config.register(contentType, contentConverter)
            Unit
        }
    }
}
