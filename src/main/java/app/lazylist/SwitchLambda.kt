/*
 * value is an int parameter and payload a captured object, both read according to kind. Kinds 0
 * through 8 each return from their own branch; any other kind falls through to a focus request
 * whose result is also written into the payload reference. The second constructor only swaps the
 * first two arguments, and the third fixes kind 5 for a two-argument callback.
 */
package app.lazylist

import androidx.compose.runtime.snapshots.Snapshot
import app.errors.IllegalStateFailure
import app.focus.FocusTarget
import app.layout.AdSchedule
import app.layout.Placement
import app.lazylayout.PlayerState
import app.nested.NestedListState
import app.operations.OperationState
import app1001.common.domain.model.cms.Container
import http.body.BodyIndex
import http.url.NameValue
import http.url.decodeValue
import http.url.encode
import http.url.isEncoded
import kotlin.jvm.internal.Ref

// Several small lambdas in one class; [kind] selects the body.
class SwitchLambda(
    val value: Int,
    val payload: Any?,
    val kind: Int
) : (Any?) -> Any? {

    constructor(payload: Any?, value: Int, kind: Int) : this(value, payload, kind)

    constructor(function: Function2<*, *, *>, value: Int) : this(value, function, 5)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Inserts the payload collection into the list at position value and returns whether
            // the list changed.
            8 -> return (p1 as MutableList<Any?>).addAll(value, payload as Collection<Any?>)
            // True when the offset stored at index p1 equals value.
            7 -> return (payload as BodyIndex).offsets[p1 as Int] == value

            6 -> {
                val pair = p1 as NameValue
                // Mode 0 decodes only already-encoded values, 1 always decodes, 2 encodes; any
                // other mode throws, and the result is joined as name=value.
                val finalValue = when (OperationState.kindOf(value)) {
                    0 -> {
                        if (pair.value.isEncoded()) {
                            pair.value.decodeValue()
                        } else {
                            pair.value
                        }
                    }
                    1 -> pair.value.decodeValue()
                    2 -> pair.value.encode(false)
                    else -> throw IllegalStateFailure(0)
                }
                return "${pair.name}=$finalValue"
            }

            0 -> {
                val state = p1 as PlayerState
                val prefetchState = (payload as LazyListState).prefetchState
                Snapshot.withoutReadObservation { }
                // Schedules two items starting at value: value 5 schedules 5 and 6.
                for (i in 0 until 2) {
                    state.schedulePrefetch(value + i)
                }
                return Unit
            }
            1 -> {
                val state = p1 as PlayerState
                val prefetchState = (payload as NestedListState).prefetchState
                Snapshot.withoutReadObservation { }
                for (i in 0 until 2) {
                    state.schedulePrefetch(value + i)
                }
                return Unit
            }

            2 -> {
                val newValue = p1 as String
                // Callback runs only within the length limit, flagged true at exactly the limit:
                // with value 4, "abc" gives false, "abcd" true, "abcde" is skipped.
                if (newValue.length <= value) {
                    (payload as (String, Boolean) -> Any?).invoke(newValue, newValue.length == value)
                }
                return Unit
            }

            3 -> {
                val runtimeParams = p1 as Placement
                val positions = payload as ArrayList<AdSchedule>
                // Each item gets cross-axis offset (value - height) / 2: value 100 and height 60
                // give 20.
                for (adPosition in positions) {
                    // Centered on the cross axis.
                    Placement.place(runtimeParams, adPosition, 0, (value - adPosition.height) / 2)
                }
                return Unit
            }
            5 -> {
                val c = p1 as Container
                (payload as (Container, Int) -> Any?).invoke(c, value)
                return Unit
            }

            4 -> {
                val positions = payload as List<*>
                val i = (p1 as Int) - value
                // Wraps the shifted index into the list size; Kotlin's mod is non-negative here:
                // value 3, size 3, p1 7 gives 1, and p1 1 gives -2 mod 3 = 1. An empty list
                // returns the raw difference.
                val layoutIndex = if (positions.isNotEmpty()) i.mod(positions.size) else i
                return layoutIndex
            }
        }
        // Fallback for any kind outside 0 through 8.
        val forwards = (p1 as FocusTarget).requestFocus(value)
        (payload as Ref.ObjectRef<Boolean>).element = forwards
        return forwards
    }
}
