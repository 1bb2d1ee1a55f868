/*
 * Adds a coroutine context and a cached intercepted continuation to BaseContinuationImpl. The
 * secondary constructor borrows the completion's context, and reading context throws if neither
 * supplies one. intercepted() asks the context's ContinuationInterceptor once and caches the
 * result, or caches this when there is no interceptor.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    public override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    /**
     * Hands the wrapper back only if the interceptor produced a distinct one. Afterwards
     * intercepted() returns the released marker, so release after the last use.
     */
    public override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation // marks this continuation as released
    }
}
