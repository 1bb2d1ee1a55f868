/*
 * Wraps System.currentTimeMillis as a zero-argument function object. Callers share the single
 * INSTANCE, whose invoke returns the current wall-clock time in milliseconds.
 */
package app.lifecycle3

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [System.currentTimeMillis]. */
internal class CurrentTimeMillisFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {
    override operator fun invoke(): Long = System.currentTimeMillis()

    companion object {
        // The "()J" signature denotes a no-argument method returning long.
        @JvmField val INSTANCE = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
