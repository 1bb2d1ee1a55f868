/*
 * Implements a NodeHandler in three modes chosen by kind, and each mode keeps its outcome in
 * mutable state that getResult reads afterwards. Mode 0 applies a predicate and latches a found
 * flag. Mode 1 looks up a descriptor's signature in the ListKey sets and records the matching
 * Visibility. Mode 2 keeps the first CurrentDescriptor that passes a selector. In every mode, test
 * returns false once a result has been recorded.
 */
package filter

import builtins.ListKey
import builtins.Visibility
import descriptors.CurrentDescriptor
import descriptors.JavaClassDescriptor
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import shared.SharedUtils

class ScanFilter(
    @JvmField val owner: Any?,
    @JvmField val state: Serializable?,
    @JvmField val kind: Int,
) : NodeHandler() {
    /**
     * Builds mode 2: the ref receives the chosen descriptor, and the selector is kept as state.
     */
    constructor(current: Ref.ObjectRef<CurrentDescriptor?>, selector: (CurrentDescriptor) -> Boolean) :
        this(current, selector as Lambda<*>, 2)

    override fun getResult(): Any? = when (kind) {
        0 -> (state as BooleanArray)[0]
        // When no list matched, the result falls back to NOT_CONSIDERED.
        1 -> (state as Ref.ObjectRef<*>).element as Visibility? ?: Visibility.NOT_CONSIDERED
        else -> (owner as Ref.ObjectRef<*>).element as CurrentDescriptor?
    }

    override fun test(value: Any?): Boolean = when (kind) {
        0 -> {
            // Once the predicate has returned true, the flag stays set, so later values return
            // false even when the predicate rejects them.
            val result = (owner as (Any?) -> Any?)(value) as Boolean
            val found = state as BooleanArray
            if (result) found[0] = true
            !found[0]
        }
        1 -> {
            val desc = value as JavaClassDescriptor
            val signature = SharedUtils.signature(desc, owner as String)
            val visibility = state as Ref.ObjectRef<Visibility?>
            // The sets are checked in the order hidden, visible, deprecatedListMethods, drop, and
            // the first set that holds the signature wins. For example, a signature in both
            // visible and drop yields VISIBLE.
            when {
                signature in ListKey.hidden -> visibility.element = Visibility.HIDDEN
                signature in ListKey.visible -> visibility.element = Visibility.VISIBLE
                signature in ListKey.deprecatedListMethods -> visibility.element = Visibility.DEPRECATED_LIST_METHODS
                signature in ListKey.drop -> visibility.element = Visibility.DROP
            }
            visibility.element == null
        }
        else -> {
            // Mode 2 only casts the value here and reports whether a descriptor is still missing;
            // accept does the actual selection.
            value as CurrentDescriptor
            (owner as Ref.ObjectRef<*>).element == null
        }
    }

    override fun accept(current: Any?) {
        when (kind) {
            2 -> {
                val candidate = current as CurrentDescriptor
                val found = owner as Ref.ObjectRef<CurrentDescriptor?>
                // Only the first candidate the selector accepts is kept, because element is no
                // longer null after that.
                if (found.element == null && (state as (Any?) -> Any?)(candidate) as Boolean) {
                    found.element = candidate
                }
            }
            else -> {}
        }
    }
}
