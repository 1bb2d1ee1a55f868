/*
 * Two-argument fold step chosen by kind: 0 returns the second argument as a list, 1 joins elements
 * into comma-separated text, and any other value adds an element to a coroutine context.
 */
package app.player2

import codec.Codec
import coroutines.CombinedContext
import coroutines.ContextElement
import coroutines.ContextKey
import coroutines.CoroutineContext
import coroutines.CoroutineElement
import coroutines.EmptyContext

internal class CombiningFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                first as Codec
                return second as List<*>
            }
            1 -> {
                val acc = first as String
                val element = second as CoroutineElement
                // Example: folding elements A then B, starting from "", gives "A" and then "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> {
                var result: CoroutineContext = first as CoroutineContext
                val element = second as CoroutineElement
                // Dropping the element's key first lets the new element replace any element
                // already held under that key.
                val removed = result.minusKey(element.key)
                result = if (removed === EmptyContext) {
                    element
                } else {
                    // An element under ContextKey is moved into the first part of the outer
                    // CombinedContext, so it keeps that spot after every addition.
                    val interceptor = removed[ContextKey] as ContextElement?
                    if (interceptor == null) {
                        CombinedContext(element, removed)
                    } else {
                        val left = removed.minusKey(ContextKey)
                        if (left === EmptyContext) {
                            CombinedContext(interceptor, element)
                        } else {
                            CombinedContext(interceptor, CombinedContext(element, left))
                        }
                    }
                }
                return result
            }
        }
    }
}
