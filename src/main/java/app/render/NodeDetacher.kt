/*
 * Undoes haze registration when a modifier node goes away, choosing the owner's type by `kind`.
 * With kind 0 the owner is a HazeEffectBuilder. It is unregistered through HazeCompat only while
 * visible, and then only below API 32 or when some child's key differs from its own. Any other
 * kind runs detach on each detacher of the HazeEffectNode's area.
 */
package app.render

import android.os.Build
import modifiers.ModifierNode
import nodes.HazeCompat

class NodeDetacher(
    val owner: ModifierNode,
    val kind: Int,
) {

    fun detach() {
        when (kind) {
            0 -> {
                val hazeNode = owner as HazeEffectBuilder
                if (hazeNode.isVisible()) {
                    // From API 32 on, only needed when an area's key differs from the node's key
                    val needsUnregister = Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2 ||
                            hazeNode.children.any { it.key != hazeNode.key }
                    if (needsUnregister) {
                        HazeCompat.unregisterNode(hazeNode)
                    }
                }
            }

            else -> {
                val effectNode = owner as HazeEffectNode
                effectNode.area.detachers.forEach { it.detach() }
            }
        }
    }
}
