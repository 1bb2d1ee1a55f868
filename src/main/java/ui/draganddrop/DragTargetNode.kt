/*
 * Modifier node forming one level of a drag target tree: it passes drag events either to the
 * currentTarget found under the pointer or to its child. dispatchMoved finds the target and sends
 * entered, moved and ended events as the pointer crosses targets, then stores the new target. The
 * other dispatch methods follow currentTarget or child downward. Detaching drops both references,
 * and the latest measured size is kept in measuredSize.
 */
package ui.draganddrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.unit.IntSize
import app.player.source.DragEventWrapper
import db.isSameTarget
import kotlin.jvm.internal.Ref
import lookup.GetFirstDragTargetAtPosition
import util.position

class DragTargetNode : Modifier.Node(),
    TraversableNode,
    LayoutAwareModifierNode {
    override val traverseKey: Any
        get() = TraversalKey

    var child: DragTargetNode? = null

    var currentTarget: DragTargetNode? = null

    // Decide which node will receive this event.
    fun dispatchMoved(event: DragEventWrapper) {
        // A new search runs only when there is no target yet or the pointer has left it. A
        // detached node finds none.
        val dragTarget = if (
            currentTarget == null ||
            !currentTarget!!.isSameTarget(event.position)
        ) {
            (if (!node.isAttached) {
                null
            } else {
                val result = Ref.ObjectRef<TraversableNode>()
                traverseDescendants(
                    GetFirstDragTargetAtPosition(
                        result,
                        3,
                        this@DragTargetNode,
                        event
                    )
                )
                result.element
            }) as DragTargetNode?
        } else {
            currentTarget
        }

        val previousTarget = currentTarget

        // Example: the pointer moves from target A onto empty space. dragTarget is null and
        // previousTarget is A, so the child gets entered and moved, then A gets ended.
        when {
            dragTarget != null && previousTarget == null -> {
                dragTarget.dispatchEntered(event)
                dragTarget.dispatchMoved(event)
                child?.dispatchEnded(event)
            }
            dragTarget == null && previousTarget != null -> {
                child?.run {
                    dispatchEntered(event)
                    dispatchMoved(event)
                }
                previousTarget.dispatchEnded(event)
            }
            dragTarget != previousTarget -> {
                // Moving between drag targets.
                dragTarget?.dispatchEntered(event)
                dragTarget?.dispatchMoved(event)
                previousTarget?.dispatchEnded(event)
            }
            dragTarget != null -> {
                // Moving inside the same drag target.
                dragTarget.dispatchMoved(event)
            }
            else -> {
                // No drag targets.
                child?.dispatchMoved(event)
            }
        }

        // Stored only after dispatching, so the branches above compare against the old target.
        currentTarget = dragTarget
    }

    /**
     * Entered and exited go to the child first, whereas dispatchDrop goes to currentTarget first.
     */
    fun dispatchEntered(event: DragEventWrapper) {
        if (child == null) {
            currentTarget?.dispatchEntered(event)
        } else {
            child!!.dispatchEntered(event)
        }
    }

    fun dispatchExited(event: DragEventWrapper) {
        if (child == null) {
            currentTarget?.dispatchExited(event)
        } else {
            child!!.dispatchExited(event)
        }
    }

    /**
     * Returns false when there is neither a current target nor a child.
     */
    fun dispatchDrop(event: DragEventWrapper): Boolean {
        return if (currentTarget == null) {
            child?.dispatchDrop(event) ?: false
        } else {
            currentTarget!!.dispatchDrop(event)
        }
    }

    /**
     * Resetting currentTarget makes the next dispatchMoved treat the pointer as newly entering.
     */
    fun dispatchEnded(event: DragEventWrapper) {
        child?.dispatchEnded(event)
        currentTarget?.dispatchEnded(event)
        currentTarget = null
    }

    override fun onDetach() {
        child = null
        currentTarget = null
    }

    var measuredSize: IntSize = IntSize.Zero

    override fun onRemeasured(size: IntSize) {
        measuredSize = size
    }
}
