/*
 * Holds two callbacks with one argument, chosen by dirtyFunction. Case 0 prunes a scope's
 * dependency map: entries whose token differs from value are removed from the host's observations.
 * Derived values that are left with no observations also lose their derived-state entry and
 * observer record. Any other case places a scroll node's child, offset by its clamped scroll
 * position along the scroll axis.
 */
package app.fragment.helpers

import androidx.collection.MutableObjectIntMap
import kotlin.jvm.internal.Lambda
import layout.PlaceableItem
import layout.PlacementContext
import placement.PlaceAction
import scopes.ScopeMapOps
import scrolling.ScrollNode

class SnapshotLambda(
    val stateObject: Any?,
    val value: Int,
    val mutator: Any?,
    val dirtyFunction: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(argument: Any?): Unit = when (dirtyFunction) {
        0 -> {
            val obj = argument as ComposeHost?
            val state = stateObject as RecomposeScopeState
            // If the scope's version has moved on since this callback was built, nothing is
            // pruned.
            if (state.version == value) {
                val instances = mutator as MutableObjectIntMap<Any>
                if (instances == state.dependencies && obj is ComposeHostImpl) {
                    // Forget instances that were recorded with an older token.
                    instances.removeIf { instance, token ->
                        val shouldRemove = token != value
                        if (shouldRemove) {
                            ScopeMapOps.remove(obj.observations, instance, state)
                            if (instance is DerivedValue) {
                                // The derived-state entry goes only once the last observation of
                                // the instance is gone.
                                if (!obj.observations.containsKey(instance)) {
                                    ScopeMapOps.removeScope(obj.derivedStates, instance)
                                }
                                state.observer?.remove(instance)
                            }
                        }
                        shouldRemove
                    }
                }
            }
            Unit
        }
        else -> {
            val destination = argument as PlacementContext
            val stateUpdate = stateObject as ScrollNode
            // The position is clamped to 0..value. Position -5 gives 0, and position 40 with value
            // 30 gives 30, so the offset becomes -30.
            val oldSize = stateUpdate.state.position().run { minOf(if (this < 0) 0 else this, value) }
            val toBeScrolled = -oldSize
            // Vertical nodes shift only the second coordinate and horizontal nodes only the first.
            val forwardScrollBy = if (stateUpdate.isVertical) 0 else toBeScrolled
            val backwardScrollBy = if (!stateUpdate.isVertical) 0 else toBeScrolled
            val nowScrolled = PlaceAction(forwardScrollBy, backwardScrollBy, 4, mutator as PlaceableItem)
            // The flag is set just for this placement and cleared straight after, so later
            // placements do not see it.
            destination.motionFrameOfReference = true
            nowScrolled(destination)
            destination.motionFrameOfReference = false
            Unit
        }
    }
}
