/*
 * Models text direction as LTR or RTL and maps it to and from strings.
 */
package app1001.common.domain.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The match ignores case, so "RTL" or "rtl" gives RTL, while any other text, unknown or blank,
 * falls back to LTR.
 */
fun getDirectionalityType(value: String): Directionality {
    return when (value.lowercase()) {
        "rtl" -> Directionality.RTL
        else -> Directionality.LTR
    }
}

enum class Directionality {
    LTR, RTL;

    companion object : KSerializer<Directionality> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("directionality", PrimitiveKind.STRING)

        /**
         * Decoding uppercases the string, so "rtl" gives RTL, but an unknown value such as "auto"
         * makes valueOf throw instead of falling back.
         */
        override fun deserialize(decoder: Decoder): Directionality {
            return Directionality.valueOf(decoder.decodeString().uppercase())
        }

        /**
         * Encodes the lowercase name, so "rtl" is written and decoding reads it back as RTL.
         */
        override fun serialize(encoder: Encoder, value: Directionality) {
            encoder.encodeString(value.name.lowercase())
        }
    }
}
