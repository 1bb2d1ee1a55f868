/*
 * Closeable result of installing the plugin; close runs state, which is the no-op provider until
 * configure replaces it.
 */
package app.headers

import app.action.MultiActionLambda
import java.io.Closeable
import kotlin.jvm.internal.Lambda

internal class PluginHandle(
    @JvmField val config: Any,

    @JvmField val pipeline: MultiActionLambda
) : Closeable {
    @JvmField
    var state: Lambda<*> = ConstantProvider.oneArity

    override fun close() {
        (state as () -> Any?).invoke()
    }
}
