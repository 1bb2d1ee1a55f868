/*
 * Stores a request's expected response type in its call attributes under one fixed key.
 */
package app.http2

import app.attributes.AttributeKey
import app.reflect.TypeInfo

val responseTypeKey: AttributeKey<TypeInfo> = AttributeKey("ResponseTypeAttributeKey")

fun HttpRequest.setResponseType(type: TypeInfo?) {
    call.attributes.put(responseTypeKey, type)
}
