/*
 * Reads and writes an ActiveSubscriptionResponse and hands each list entry to the supplied
 * SubscriptionSerializer. Decoding walks a JSON element tree, while encoding writes the list as a
 * collection.
 */
package app.subscription.serialization

import app.auth.session.TokenRefresher.json as appJson
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.Subscription
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeCollection
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class SubscriptionListSerializer(
    private val subscriptionSerializer: SubscriptionSerializer
) : KSerializer<ActiveSubscriptionResponse> {

    override fun deserialize(decoder: Decoder): ActiveSubscriptionResponse {
        val jsonDecoder = decoder.asJsonDecoder()
        val jsonObject = jsonDecoder.decodeJsonElement().jsonObject

        // A missing subscriptions key yields an empty list. A value that is present but is not a
        // JSON array makes jsonArray throw IllegalArgumentException.
        val subscriptionsJson = jsonObject["subscriptions"]?.jsonArray

        val subscriptions = subscriptionsJson?.map {
            // Entries are decoded with the shared Json instance from TokenRefresher rather than
            // the incoming decoder, so that instance's settings apply to each element.
            appJson.decodeFromJsonElement<Subscription>(subscriptionSerializer, it)
        } ?: emptyList<Subscription>()

        return ActiveSubscriptionResponse(subscriptions)
    }

    override fun serialize(encoder: Encoder, value: ActiveSubscriptionResponse) {
        val subscriptions = value.subscriptions
        // Every entry goes through SubscriptionSerializer.serialize, which throws
        // IllegalStateException, so only an empty list encodes without an exception.
        encoder.encodeCollection(descriptor, subscriptions.size) {
            subscriptions.forEachIndexed { index, subscription ->
                encodeSerializableElement<Subscription>(
                    descriptor = descriptor,
                    serializer = subscriptionSerializer,
                    index = index,
                    value = subscription
                )
            }
        }
    }
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("custom.elbedor.subscription.list") {
            element("subscriptions", ListSerializer(subscriptionSerializer).descriptor)
        }
}
