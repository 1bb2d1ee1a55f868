/*
 * Captures the arguments of the container items layout so that it can be rendered later by calling
 * the instance as a composable.
 */
package app.favorites

import androidx.compose.runtime.Composable
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

class ContainerItemsLambda(
    private val items: List<Asset>,
    private val itemType: Container.ItemType,
    private val onSelect: (Asset) -> Unit,
    private val emptyContent: @Composable () -> Unit,
    private val columns: Int,
    private val changed: Int,
) {
    // Re-runs the container items layout with the captured arguments.
    @Composable
    operator fun invoke() {
        // The fields are read-only vals set at construction, so every call passes the same values.
        ContainerItemsLayout(items, itemType, onSelect, emptyContent, columns)
    }
}
