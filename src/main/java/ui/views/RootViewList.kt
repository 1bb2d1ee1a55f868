package ui.views

import android.view.View

/**
 * Live root-views list backing [RootViewRegistry]. Mutations through
 * [add] and [removeAt] notify the registry's listeners.
 */
internal class RootViewList(
    private val owner: RootViewRegistry,
) : ArrayList<View>() {

    override fun removeAt(index: Int): View {
        // Listeners run after removal, so the removed view is already absent from the list.
        val removed = super.removeAt(index)
        owner.listeners.forEach { it.onRootViewsChanged(removed, isAdded = false) }
        return removed
    }

    override fun add(element: View): Boolean {
        // Listeners are notified before the element is stored, so during the callback the list
        // does not contain it yet.
        owner.listeners.forEach { it.onRootViewsChanged(element, isAdded = true) }
        return super.add(element)
    }
}
