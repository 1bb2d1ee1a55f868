package app.subscription.serialization

import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder

/** The decoder as a JSON decoder; these serializers read only JSON. */
internal fun Decoder.asJsonDecoder(): JsonDecoder = this as? JsonDecoder
    ?: throw SerializationException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${this::class}")
