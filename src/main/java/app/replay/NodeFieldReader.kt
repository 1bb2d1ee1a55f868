/*
 * Reads a node held in a reflected field of the given node; null if missing, non-node or throwing.
 */
package app.replay

import androidx.compose.ui.Modifier

object NodeFieldReader : (Modifier.Node) -> Modifier.Node? {
    override fun invoke(node: Modifier.Node): Modifier.Node? {
        return try {
            ownerField.value?.get(node) as? Modifier.Node
        } catch (e: Throwable) {
            null // catch all reflection errors and ignore
        }
    }
}
