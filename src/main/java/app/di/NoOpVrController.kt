/*
 * Implements PlayerEngine with inert members: every property setter discards its value, every
 * getter returns a constant false, 0.0 or null, and the three setter methods have empty bodies.
 */
package app.di

import engine.PlayerEngine
import orientation.DoubleTriple
import orientation.OrientationProvider
import orientation.OrientationSource
import viewport.VrViewport

// VR controller that ignores all input and reports default values.
internal class NoOpVrController : PlayerEngine {
    override var isActive: Boolean
        get() = false
        set(value) {}
    override var isInteractive: Boolean
        get() = false
        set(value) {}
    override var zoom: Double
        get() = 0.0
        set(value) {}
    override var pitch: Double
        get() = 0.0
        set(value) {}
    /**
     * position always reads as null rather than a zero triple, so anything reading it through this
     * engine gets no position.
     */
    override var position: DoubleTriple?
        get() = null
        set(value) {}

    override fun setRotation(rotation: OrientationSource?) {
    }

    override fun setDirection(direction: OrientationProvider) {
    }

    override fun setViewport(viewport: VrViewport?) {
    }
}
