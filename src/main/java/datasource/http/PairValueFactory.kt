/*
 * Function2 that casts both arguments to Number and constructs U2.g_2 from the first as an Int and
 * the second as a Double, so (2.9, 3) gives g_2(2, 3.0). A null or non-Number argument makes the
 * cast throw.
 */
package datasource.http

import kotlin.jvm.internal.i_2

class PairValueFactory(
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
), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val first = p1 as Number
        val second = p2 as Number
        return U2.g_2(first.toInt(), second.toDouble())
    }

    companion object {
        @JvmField
        val INSTANCE: PairValueFactory = PairValueFactory(2, U2.g_2::class.java, "<init>", "<init>(ID)V", 0)
    }
}
