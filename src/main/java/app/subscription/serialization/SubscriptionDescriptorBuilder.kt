/*
 * Declares the eleven nullable elements, by name and type, that make up the subscription class
 * descriptor used by SubscriptionSerializer.
 */
package app.subscription.serialization

import app1001.common.domain.model.subscription.ErrorType
import app1001.common.domain.model.subscription.SubscriptionSource
import app1001.common.domain.model.subscription.SubscriptionType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.serializer

/**
 * Element order fixes each element's index. The names mirror the JSON keys that
 * SubscriptionSerializer reads, including the snake_case package_code, although deserialization
 * looks those keys up directly rather than through this list.
 */
val descriptorBuilder: ClassSerialDescriptorBuilder.() -> Unit = {
    element("code", String.serializer().nullable.descriptor)
    element("endDate", String.serializer().nullable.descriptor)
    element("priceCharged", Double.serializer().nullable.descriptor)
    element("startDate", String.serializer().nullable.descriptor)
    element("currencyCode", String.serializer().nullable.descriptor)
    element("type", serializer<SubscriptionType>().nullable.descriptor)
    element("status", String.serializer().nullable.descriptor)
    element("source", serializer<SubscriptionSource>().nullable.descriptor)
    element("error", ErrorType.serializer().nullable.descriptor)
    element("package_code", Int.serializer().nullable.descriptor)
    element("paymentMethod", String.serializer().nullable.descriptor)
}
