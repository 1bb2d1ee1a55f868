/*
 * Sorts focus items so that those passing f_2.t come first. Among those, order follows the
 * placement order of the layout nodes where their ancestor chains split. Items that fail the check
 * compare equal to each other. COMPARATOR holds a shared instance.
 */
package app.focus

import H0.e_2
import androidx.compose.ui.node.LayoutNode
import kotlin.math.min
import app.focus.f_2
import app.focus.t_2

class FocusOrderComparator : Comparator<Any?> {
    override fun compare(element1: Any?, element2: Any?): Int {
        val focusModifier1 = element1 as t_2
        val focusModifier2 = element2 as t_2
        if (f_2.t(focusModifier1) &&
            f_2.t(focusModifier2)
        ) {
            // both pass the check: compare placement order where their layout node ancestor chains first differ
            val parent1: LayoutNode? = e_2.t(focusModifier1)
            val parent2: LayoutNode? = e_2.t(focusModifier2)
            // The same node, or null on both sides, counts as equal.
            if (parent1 == parent2) {
                return 0
            }
            // ancestor chains, root first
            val parents1 = mutableListOf<LayoutNode>()
            var node = parent1
            while (node != null) {
                parents1.add(0, node)
                node = node.parent
            }
            val parents2 = mutableListOf<LayoutNode>()
            node = parent2
            while (node != null) {
                parents2.add(0, node)
                node = node.parent
            }

            // Only indices that both chains have are compared. For example, chains [R, A, X] and
            // [R, B] give minSize 1, so R matches at index 0 and A is ranked against B by
            // placeOrder at index 1.
            val minSize = min(parents1.size - 1, parents2.size - 1)
            for (i in 0..minSize) {
                if (parents1[i] == parents2[i]) continue
                return parents1[i].placeOrder.compareTo(parents2[i].placeOrder)
            }

            // Reached when one chain is a prefix of the other, as when one node is an ancestor of
            // the other.
            error("Could not find a common ancestor between the two FocusModifiers.")
        } else if (f_2.t(focusModifier1)) {
            // Only the first item passes, so it sorts earlier.
            return -1
        } else return if (f_2.t(focusModifier2)) {
            1
        } else {
            return 0
        }
    }

    companion object {
        val COMPARATOR: FocusOrderComparator = FocusOrderComparator()
    }
}
