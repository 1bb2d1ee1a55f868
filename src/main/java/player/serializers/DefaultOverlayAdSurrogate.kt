/*
 * Carries an overlay ad's size, linear flag, id, two URLs and optional media details in a
 * serializable shape. The companion holds one lazily built serializer for the data element, and
 * DefaultOverlayAdSurrogateSerializer reads it from slot 6. The masked constructor is the decoding
 * path and needs all seven elements. The public constructor builds the surrogate from ad data and
 * fixes isLinear to false.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package player.serializers

import app.advertising.AdMediaDetails
import kotlinx.serialization.internal.throwMissingFieldException
import ads.ima.DefaultImaAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal class DefaultOverlayAdSurrogate {
    val width: Int
    val height: Int
    val isLinear: Boolean
    val id: String?
    val mediaFileUrl: String?
    val clickThroughUrl: String?
    val data: AdMediaDetails?
    companion object {
        // There are seven slots, one per element. Only slot 6, the index of the data element, is
        // filled, and the other slots stay null.
        val serializers: Array<Lazy<KSerializer<*>>?> = arrayOfNulls<Lazy<KSerializer<*>>>(7)
        init {
            val hh = 5
            // PUBLICATION mode lets several threads run the initializer at once, but keeps the
            // first serializer returned for all later reads.
            serializers[6] = lazy(LazyThreadSafetyMode.PUBLICATION, State(hh))
        }
    }

    override fun equals(other: Any?): Boolean {
        val b : Boolean

        if (this === other) {
            b = true
        } else {
            if (other !is DefaultOverlayAdSurrogate) {
                b = false
            } else {
                if (this.width != other.width) {
                    b = false
                } else {
                    if (this.height != other.height) {
                        b = false
                    } else {
                        if (this.isLinear != other.isLinear) {
                            b = false
                        } else {
                            if (this.id != other.id) {
                                b = false
                            } else {
                                if (this.mediaFileUrl != other.mediaFileUrl) {
                                    b = false
                                } else {
                                    if (this.clickThroughUrl != other.clickThroughUrl) {
                                        b = false
                                    } else {
                                        val pc16 = this.data
                                        val pc16c = other.data
                                        // data is compared with equals, so whether two sets of
                                        // media details match depends on how AdMediaDetails
                                        // defines equality.
                                        if (pc16 != pc16c) {
                                            b = false
                                        } else {
                                            b = true
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }
        return b
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so an absent id, URL or data
        // still hashes. Each step multiplies by 31 before adding the next field, in the same order
        // that equals checks them.
        return (((((this.width.hashCode() * 31 + this.height.hashCode()) * 31 + this.isLinear.hashCode()) * 31 + this.id.hashCode()) * 31 + this.mediaFileUrl.hashCode()) * 31 + this.clickThroughUrl.hashCode()) * 31 + this.data.hashCode()
    }

    override fun toString(): String {
        return "DefaultOverlayAdSurrogate(width=${this.width}, height=${this.height}, isLinear=${this.isLinear}, id=${this.id}, mediaFileUrl=${this.mediaFileUrl}, clickThroughUrl=${this.clickThroughUrl}, data=${this.data})"
    }

    internal constructor(i: Int, width: Int, height: Int, isLinear: Boolean, id: String?, mediaFileUrl: String?, clickThroughUrl: String?, data: AdMediaDetails?) {
        // 127 sets the low seven bits, one per element. Decoding without data gives 63, and 63 and
        // 127 = 63, which differs from 127, so this throws.
        if (127 != (i and 127)) {
            throwMissingFieldException(i, 127, serializer().descriptor)
            throw NullPointerException()
        }
        this.width = width
        this.height = height
        this.isLinear = isLinear
        this.id = id
        this.mediaFileUrl = mediaFileUrl
        this.clickThroughUrl = clickThroughUrl
        this.data = data
    }
    constructor(width: Int, height:Int, id: String?, mediaFileUrl: String?, clickThroughUrl: String?, data: DefaultImaAdData?){
        var bool = false
        this.width = width
        this.height = height
        // Overlays built through this constructor are always non-linear.
        this.isLinear = bool
        this.id = id
        this.mediaFileUrl = mediaFileUrl
        this.clickThroughUrl = clickThroughUrl
        this.data = data
    }
}
