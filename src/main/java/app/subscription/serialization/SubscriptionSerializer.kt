/*
 * Builds a Subscription from a JSON object by looking up each key on its own. A missing or
 * malformed field therefore falls back to a default instead of failing the whole object. Encoding
 * is not supported.
 */
package app.subscription.serialization

import app1001.common.domain.model.subscription.ErrorType
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import app1001.common.domain.model.subscription.SubscriptionSource
import app1001.common.domain.model.subscription.SubscriptionStatus
import app1001.common.domain.model.subscription.SubscriptionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SubscriptionSerializer() : KSerializer<Subscription> {

    override val descriptor =
        buildClassSerialDescriptor("custom.elbedor.subscription", builderAction = descriptorBuilder)

    override fun deserialize(decoder: Decoder): Subscription {
        // Requires a JSON object. Any other JSON element makes jsonObject throw, and that
        // exception is not caught here.
        val json = decoder.asJsonDecoder().decodeJsonElement().jsonObject

        // getValue throws on a missing key, and jsonPrimitive throws on an object or array.
        // runCatching turns either failure into the field's default. A JSON null is a primitive
        // whose content is the text null, so it reaches the string fields as "null".
        return Subscription(
            code = runCatching { json.getValue("code").jsonPrimitive.content }.getOrDefault(""),
            endDate = runCatching { json.getValue("endDate").jsonPrimitive.content }.getOrDefault(""),
            priceCharged = runCatching { json.getValue("priceCharged").jsonPrimitive.content.toDouble() }.getOrDefault(-1.0),
            packageCode = runCatching { json.getValue("package_code").jsonPrimitive.int }.getOrDefault(0),
            startDate = runCatching { json.getValue("startDate").jsonPrimitive.content }.getOrDefault(""),
            currencyCode = runCatching { json.getValue("currencyCode").jsonPrimitive.content }.getOrDefault(""),
            type = runCatching { SubscriptionType.valueOf(json.getValue("type").jsonPrimitive.content) }.getOrNull(),
            status = runCatching { SubscriptionStatus.fromString(json.getValue("status").jsonPrimitive.content) }.getOrNull(),
            source = runCatching { SubscriptionSource.valueOf(json.getValue("source").jsonPrimitive.content) }.getOrNull(),
            error = runCatching { ErrorType.valueOf(json.getValue("error").jsonPrimitive.content) }.getOrDefault(ErrorType.UNDEFINED),
            paymentMethod = runCatching {
                SubscriptionPaymentMethod.fromString(json.getValue("paymentMethod").jsonPrimitive.content)
            }.getOrNull()
        )
    }

    override fun serialize(encoder: Encoder, value: Subscription) {
        throw IllegalStateException("Serialization is not supported")
    }
}
