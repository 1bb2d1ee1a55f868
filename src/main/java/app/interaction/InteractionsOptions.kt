/*
 * Groups a rageClick and a deadClick option object with value semantics. Two instances are equal
 * only when both fields are equal. The hash combines them as 31 * rageClick hash + deadClick hash,
 * which keeps equal instances hashing alike.
 */
package app.interaction

class InteractionsOptions {
    @JvmField
    val rageClick: NodeCache = NodeCache()

    @JvmField
    val deadClick: WebUiHost = WebUiHost()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractionsOptions) return false
        if (rageClick != other.rageClick) return false
        if (deadClick != other.deadClick) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rageClick.hashCode()
        result = 31 * result + deadClick.hashCode()
        return result
    }

    override fun toString(): String =
        "InteractionsOptions(rageClick=$rageClick, deadClick=$deadClick)"
}
