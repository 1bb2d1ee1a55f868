/*
 * Holds an optional rendering mode marked @Transient, so Java serialization skips it, plus a
 * duration that always reads 0; toString, equality and hashing all use both.
 */
package app.replay

class TransientProps {
    @Transient
    @JvmField
    var bitmapRendering: RenderingMode? = null
    private val duration: Long get() = 0

    override fun toString(): String {
        return "TransientProps(bitmapRendering=${bitmapRendering}, duration=$duration)"
    }
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj is TransientProps) {
            return this.bitmapRendering == obj.bitmapRendering &&
                    this.duration == obj.duration
        }
        return false
    }

    override fun hashCode(): Int {
        // With duration fixed at 0, the hash is 31 times the mode's hash, or 0 when there is no
        // mode.
        return (bitmapRendering?.hashCode() ?: 0) * 31 + duration.hashCode()
    }
}
