/*
 * Wraps a ValueCallback2 as a b_2 ScopeMarker; construction throws ClassCastException unless the
 * callback is an n_2.
 */
package app.ktor

import app.callbacks.ValueCallback2
import app.coroutines.ScopeMarker
import io.ktor.util.internal.b_2
import kotlin.jvm.internal.n_2

class KtorFunctionAdapter(function: ValueCallback2) : b_2(), ScopeMarker {
    val function: n_2 = function as n_2
}
