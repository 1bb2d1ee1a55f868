package app.coroutines

import java.lang.management.ManagementFactory

// True when the JVM was started with a JDWP agent in its arguments.
object DebuggerAttachedCheck : () -> Boolean {
    override fun invoke(): Boolean {
        // Any failure reading the JVM arguments counts as no debugger attached.
        return try {
            ManagementFactory.getRuntimeMXBean().inputArguments.toString().contains("jdwp", false)
        } catch (e: Throwable) {
            false
        }
    }
}
