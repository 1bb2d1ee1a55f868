/*
 * Holds a binary frame as a byte array, an id and a type string, and is serialized through its
 * generated serializer. One constructor takes a presence mask from decoding and needs all three
 * fields. The other fills in "ID3" as the type. equals, hashCode and toString work on the contents
 * of the array rather than on its identity.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package player.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.Serializable

@Serializable
internal class BinaryFrameSurrogate {
    val data: ByteArray
    val id: String
    val type: String
    /**
     * All of bits 1, 2 and 4 must be set (seen and 7 == 7), or this throws before any field is
     * assigned. The parameter order differs from the declaration order.
     */
    constructor(seen: Int, id: String, data: ByteArray, type: String) {
        if (7 != (seen and 7)) {
            throwMissingFieldException(seen, 7, serializer().descriptor)
            throw NullPointerException()
        }
        this.data = data
        this.id = id
        this.type = type
    }

    constructor(data: ByteArray, id: String) {
        this.data = data
        this.id = id
        // The short constructor takes no type, so every frame built here carries "ID3".
        this.type = "ID3"
    }

    override fun equals(other: Any?): Boolean {
        val b : Boolean

        if (this === other) {
            b = true
        }

        else {
            if (other !is BinaryFrameSurrogate) {
                b = false
            } else {
                // == on a ByteArray compares references, so Arrays.equals is used to compare
                // length and bytes. Two frames with the same content in separate arrays are
                // therefore equal.
                if (!java.util.Arrays.equals(this.data, other.data)) {
                    b = false
                } else {
                    if (this.id != other.id) {
                        b = false
                    } else {
                        if (this.type != other.type) {
                            b = false
                        } else {
                            b = true
                        }
                    }
                }
            }
        }

        return b
    }

    override fun hashCode(): Int {
        // Arrays.hashCode is based on content, which keeps hashCode consistent with equals.
        return (((java.util.Arrays.hashCode(this.data) * 31 + this.id.hashCode()) * 31 + this.type.hashCode()))
    }

    override fun toString(): String {
        return "BinaryFrameSurrogate(data=${java.util.Arrays.toString(this.data)}, id=${this.id}, type=${this.type})"
    }
}
