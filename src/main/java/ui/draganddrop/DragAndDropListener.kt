/*
 * Receives platform drag events for a view and routes them into a tree of DragTargetNode modifier
 * nodes. The root node enters composition through modifier, whose element always hands back that
 * same node. On drag start a DragTraversal runs from the root and every registered drop target
 * then gets an exit. Location, entered, exited and drop go to the root's dispatch methods. On drag
 * end a DispatchLambda runs over the tree and dropTargets is emptied.
 */
package ui.draganddrop

import android.view.DragEvent
import android.view.View
import androidx.collection.ArraySet
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.unit.IntSize
import app.player.source.DragEventWrapper
import app.util2.DispatchLambda
import kotlin.jvm.internal.Ref
import traversal.DragTraversal

class DragAndDropListener : View.OnDragListener, DragDropManager {
    val rootNode = DragTargetNode().apply { measuredSize = IntSize.Zero }
    val dropTargets = ArraySet<DragTargetNode>(0)
    /**
     * update does nothing because create always returns the single rootNode, and the element
     * equals only itself.
     */
    val modifier = object : ModifierNodeElement<DragTargetNode>() {
        override fun create() = rootNode

        override fun update(node: DragTargetNode) = Unit

        override fun hashCode(): Int = rootNode.hashCode()

        override fun equals(other: Any?) = other === this
    }

    override fun onDrag(
        view: View,
        event: DragEvent
    ): Boolean = with(rootNode) {
        val dragEvent = DragEventWrapper(event, 28)
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // The traversal records here whether the drag was taken, and that flag is what the
                // start event returns.
                val dragHandled = Ref.BooleanRef()
                val startTraversal = DragTraversal(dragEvent, this, dragHandled)
                // The root is visited first, its descendants only if the traversal goes on.
                if (startTraversal.invoke(this) == TraverseDescendantsAction.ContinueTraversal) {
                    traverseDescendants(startTraversal)
                }
                val handled = dragHandled.element
                for (target in dropTargets) {
                    target.dispatchExited(dragEvent)
                }
                handled
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                dispatchMoved(dragEvent)
                false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                dispatchEntered(dragEvent)
                false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                // Leaving the view is handled with dispatchEnded, which also resets currentTarget
                // down the chain.
                dispatchEnded(dragEvent)
                false
            }
            DragEvent.ACTION_DROP -> {
                dispatchDrop(dragEvent)
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                val dragEnd = DispatchLambda(dragEvent, 10)
                if (dragEnd.invoke(this) == TraverseDescendantsAction.ContinueTraversal) {
                    traverseDescendants(dragEnd)
                }
                // Emptied here so the next drag starts with no registered targets.
                dropTargets.clear()
                false
            }
            else -> {
                // Unknown event.
                false
            }
        }
    }
}
