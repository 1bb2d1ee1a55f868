/*
 * One-argument callback that casts its input to Number and constructs U2.d_2 from its Double
 * value, so an Int 3 becomes 3.0. A null or non-Number input throws.
 */
package datasource.http

import callback.ValueCallback2
import kotlin.jvm.internal.i_2

class SingleValueFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : i_2(
    arity,
    owner,
    name,
    signature,
    flags
), ValueCallback2 {
    override fun invoke(p1: Any?): Any? {
        val value = p1 as Number
        return U2.d_2(value.toDouble())
    }

    companion object {
        @JvmField
        val INSTANCE: SingleValueFactory = SingleValueFactory(1, U2.d_2::class.java, "<init>", "<init>(D)V", 0)
    }
}
