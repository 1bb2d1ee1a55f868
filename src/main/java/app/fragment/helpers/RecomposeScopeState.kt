/*
 * Keeps the bookkeeping for one recomposition scope: a ComposeHostImpl owner, a slot anchor,
 * dependency tokens and derived-value observations. Invalidation is passed on to the owner. Once
 * release clears the owner, invalidate returns IGNORED and isInvalidated returns false.
 */
package app.fragment.helpers

import androidx.collection.MutableObjectIntMap
import androidx.collection.MutableScatterMap

class RecomposeScopeState(var owner: ComposeHostImpl?) {
    var flags = 0
    var anchor: SlotAnchor? = null
    var dependencies: MutableObjectIntMap<Any>? = null
    var tracked: Any? = null
    var observer: MutableScatterMap<Any, Any?>? = null
    var version = 0

    fun isInvalidated(): Boolean = owner != null && (anchor?.isValid() ?: false)

    fun invalidate(instance: Any?): InvalidationStatus =
        owner?.invalidate(this, instance) ?: InvalidationStatus.IGNORED

    fun release() {
        // The owner is flagged before the reference is dropped, because after this line it can no
        // longer be reached.
        owner?.let { it.pendingInvalidScopes = true }
        owner = null
        dependencies = null
        observer = null
    }

    fun setRecycled(value: Boolean) {
        // Sets or clears only bit 32 and leaves every other flag bit unchanged.
        flags = if (value) flags or 32 else flags and 32.inv()
    }

    companion object {
        // True when the derived value no longer matches the value recorded in the map.
        @JvmStatic
        fun isValidFor(enclosingComposition: DerivedValue, observer: MutableScatterMap<Any, Any?>): Boolean =
            !(enclosingComposition.policy ?: StructuralPolicy.DEFAULT).equivalent(
                enclosingComposition.currentRecord().currentValue, observer[enclosingComposition]
            )
    }
}
