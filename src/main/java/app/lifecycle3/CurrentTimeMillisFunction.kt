package app.lifecycle3

import functions.Action2
import kotlin.jvm.internal.i_2

/** Function reference to [System.currentTimeMillis]. */
internal class CurrentTimeMillisFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : i_2(arity, owner, name, signature, flags), Action2 {
    override operator fun invoke(): Long = System.currentTimeMillis()

    companion object {
        // Shared instance. Arity 0 and the JVM signature "currentTimeMillis()J" describe a
        // no-argument method that returns a long.
        val INSTANCE = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
