/*
 * A Compose modifier node that keeps a ResourceHandle registered in the shared HazeState while
 * attached, writes the node's screen position, size and window id into it, and draws its content
 * through a reusable graphics layer. onAttach registers the handle, finds the hosting
 * ComponentActivity by unwrapping the context and starts lifecycle collection, then adds a
 * pre-draw listener. onDetach disposes that listener, clears the geometry, releases the layer and
 * unregisters the handle. Geometry is normally set by onGloballyPositioned, and by onPlaced only
 * while the size is still unspecified. The contentDrawing flag is true only while draw runs.
 */
package app.render

import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.toIntSize
import androidx.compose.ui.unit.toSize

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class HazeEffectNode(var hazeState: HazeState) : Modifier.Node(),
    CompositionLocalConsumerModifierNode, DrawModifierNode, GlobalPositionAwareModifierNode,
    LayoutAwareModifierNode, TraversableNode {

    /**
     * Kept so onDetach can remove the listener from the same observer and view it was added to;
     * null until the first attach.
     */
    var preDrawRegistration: PreDrawRegistration? = null
    val area: ResourceHandle = ResourceHandle()

    init {
        area.zIndex = 0f
    }

    /**
     * Compose will not invalidate this node automatically when it is updated, so redraws have to
     * be requested some other way.
     */
    override val shouldAutoInvalidate = false

    /**
     * Traversals that search by HazeTraverseKey.Source find this node.
     */
    override val traverseKey: Any
        get() = HazeTraverseKey.Source

    override fun onAttach() {
        hazeState.areas.add(area)

        // Walk up the context wrappers until the hosting activity is found.
        var context = currentValueOf(LocalContext)
        var activity: ComponentActivity? = null
        // Stops at the first ComponentActivity, or at a context that is not a wrapper, in which
        // case activity stays null and no lifecycle collection starts.
        while (true) {
            if (context is ComponentActivity) {
                activity = context
                break
            }
            if (context !is ContextWrapper) {
                break
            }
            context = context.baseContext
        }

        if (activity != null) {
            // The collector runs in the node's coroutineScope, which Compose cancels on detach, so
            // collection ends with the node.
            coroutineScope.launch(block = AttachLifecycleCollector(activity, this))
        }

        val updater = PreDrawAction(this, 1)
        val view = currentValueOf(LocalView)
        val listener = PreDrawListener(updater, 0)
        val observer = view.viewTreeObserver
        observer.addOnPreDrawListener(listener)
        preDrawRegistration = PreDrawRegistration(observer, view, listener)
    }

    override fun onDetach() {
        preDrawRegistration?.dispose()
        area.positionOnScreen = Offset.Unspecified
        area.size = Size.Unspecified
        area.contentDrawing = false
        val layer = area.contentLayer
        if (layer != null) {
            val compositor = currentValueOf(LocalGraphicsContext)
            compositor.releaseGraphicsLayer(layer)
        }
        area.contentLayer = null
        hazeState.areas.remove(area)
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) = updateFromCoordinates(coordinates)

    override fun onPlaced(coordinates: LayoutCoordinates) {
        // Reading area.size here does not subscribe placement to snapshot changes. The update runs
        // only while the size is unspecified, which is after attach or reset.
        Snapshot.withoutReadObservation {
            if (area.size.isUnspecified) {
                updateFromCoordinates(coordinates)
            }
        }
    }

    override fun onReset() {
        area.positionOnScreen = Offset.Unspecified
        area.size = Size.Unspecified
        area.contentDrawing = false
    }

    override fun ContentDrawScope.draw() {
        val state = area
        // The finally block resets contentDrawing on every exit, including the early returns and
        // any exception.
        try {
            state.contentDrawing = true
            // Once detached, the node returns without drawing its content.
            if (!isAttached) return

            val sizeValue = size
            val minDimension = sizeValue.minDimension
            // A minimum side of 0.4 px rounds to 0 and is drawn directly without a layer, while
            // 0.5 px rounds to 1 and takes the layer path.
            if (minDimension.roundToInt() < 1) {
                drawContent()
                return
            }

            val provider = currentValueOf(LocalGraphicsContext)
            var layer = state.contentLayer
            // The layer is reused across frames and recreated only when it is missing or already
            // released, for example after onDetach released it.
            if (layer == null || layer.isReleased) {
                layer = provider.createGraphicsLayer()
                state.contentLayer = layer
            }

            // This constructor gives arity 0, which calls drawContent on this scope, so recording
            // it captures the node's content into the layer before drawLayer paints it.
            val action = MultiLambda(this, layer)
            layer.record(sizeValue.toIntSize(), action as DrawScope.() -> Unit)
            drawLayer(layer)
        } finally {
            state.contentDrawing = false
        }
    }

    fun updateFromCoordinates(coordinates: LayoutCoordinates) {
        if (!isAttached) return

        // Offset.Zero in local space becomes the node's top-left corner in screen pixels.
        val w = coordinates.localToScreen(Offset.Zero)
        area.positionOnScreen = w
        val h = coordinates.size
        area.size = h.toSize()
        area.windowId = currentValueOf(LocalView).windowId
    }
}
