/*
 * Keeps the suspended state of a call to awaitStartedState: the lifecycle, the reference, the last
 * result and the label. When invokeSuspend runs, it resumes that call with itself as the
 * continuation.
 */
package app.lifecycle3

import androidx.lifecycle.o_2
import coroutines.Continuation2
import coroutines.internal.ContinuationImpl
import kotlin.jvm.internal.z_2
import lifecycle.awaitStartedState

internal class LoadContinuation(completion: Continuation2<Any?>?) : ContinuationImpl(completion) {
    var lifecycle: o_2? = null
    var ref: z_2? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the continuation as resumed.
        this.label = label or Int.MIN_VALUE
        return awaitStartedState(null, this)
    }
}
