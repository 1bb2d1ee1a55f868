/*
 * Picks its behaviour from a kind index fixed at construction: kinds 0 and 1 cast the argument to
 * a_2, and any other kind casts it to t_2 and returns F(7). FIRST, SECOND and THIRD are shared
 * instances for kinds 0, 1 and 2.
 */
package app.focus

import kotlin.jvm.internal.Lambda
import app.focus.a_2
import app.focus.t_2

class FocusLambdaKind(arity: Int, private val kind: Int) : Lambda<Any>(arity), (Any?) -> Any {
    override fun invoke(state: Any?): Any {
        return when (kind) {
            0 -> {
                val it = state as a_2
            }

            1 -> {
                val it = state as a_2
            }

            2 -> (state as t_2).F(7)

            else -> (state as t_2).F(7)
        }
    }

    companion object {
        val FIRST: FocusLambdaKind = FocusLambdaKind(1, 0)
        val SECOND: FocusLambdaKind = FocusLambdaKind(1, 1)
        val THIRD: FocusLambdaKind = FocusLambdaKind(1, 2)
    }
}
