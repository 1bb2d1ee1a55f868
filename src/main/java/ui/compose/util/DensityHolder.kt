/*
 * Density that reads density and fontScale from the replaceable delegate on every access;
 * createMeasurer also keeps the last FlowHolder it built in cache.
 */
package ui.compose.util

import androidx.compose.ui.unit.Density
import app.flow2.FlowHolder

class DensityHolder : Density {

    var cache: FlowHolder? = null

    fun createMeasurer(block: (Any?) -> Unit): FlowHolder {
        val fh = FlowHolder()
        fh.flow = block
        cache = fh
        return fh
    }

    override val density: Float
        get() = delegate.density.density

    var delegate: DensitySource = EmptyDensitySource

    override val fontScale: Float
        get() = delegate.density.fontScale
}
