/*
 * Combines a local player and an optional cast player behind one VR engine interface. Reads are
 * answered by whichever engine activePlayer picks, while writes fan out. The local engine receives
 * every write. The cast engine receives stereo, recenter and orientation writes only while cast is
 * available, and all other writes whenever its holder exists, and it is called before the local
 * one.
 */
package app.di

import vr.PlayerEngine
import orientation.DoubleTriple
import orientation.OrientationProvider
import orientation.OrientationSource
import vr.render.VrRenderer
import app.cast2.CastAvailabilityState
import app.playback4.CastPlayer
import app.playback4.PlaybackController

class CompositePlayer(
    val localPlayer: PlaybackController,
    val castPlayerHolder: CastPlayer?,
    val castAvailability: CastAvailabilityState?
) : PlayerEngine {

    /**
     * The cast engine is chosen only when the holder is non-null and isAvailable is exactly true,
     * and a null availability state counts as unavailable. For example, with a holder present and
     * availability null, reads go to the local engine.
     */
    val activePlayer: PlayerEngine
        get() = if (castPlayerHolder != null && castAvailability?.isAvailable == true) {
            castPlayerHolder.vrApi
        } else {
            localPlayer.vrApi
        }

    override fun getOrientation(): DoubleTriple = activePlayer.getOrientation()
    override fun isTracking(): Boolean = activePlayer.isTracking()
    override fun setStereo(value: Boolean) {
        castPlayerHolder?.vrApi?.takeIf { castAvailability?.isAvailable == true }?.setStereo(value)
        localPlayer.vrApi.setStereo(value)
    }
    override fun getLowerBound(): Double = activePlayer.getLowerBound()
    override fun setRenderer(renderer: VrRenderer?) {
        // Renderer, bounds, sensor and orientation source writes reach the cast engine whenever a
        // holder exists, regardless of availability.
        castPlayerHolder?.vrApi?.setRenderer(renderer)
        localPlayer.vrApi.setRenderer(renderer)
    }
    override fun recenter(direction: OrientationProvider) {
        castPlayerHolder?.vrApi?.takeIf { castAvailability?.isAvailable == true }?.recenter(direction)
        localPlayer.vrApi.recenter(direction)
    }
    override fun setUpperBound(value: Double) {
        castPlayerHolder?.vrApi?.setUpperBound(value)
        localPlayer.vrApi.setUpperBound(value)
    }
    override fun getUpperBound(): Double = activePlayer.getUpperBound()
    override fun setSensorEnabled(value: Boolean) {
        castPlayerHolder?.vrApi?.setSensorEnabled(value)
        localPlayer.vrApi.setSensorEnabled(value)
    }
    override fun setLowerBound(value: Double) {
        castPlayerHolder?.vrApi?.setLowerBound(value)
        localPlayer.vrApi.setLowerBound(value)
    }
    override fun setOrientationSource(source: OrientationSource?) {
        castPlayerHolder?.vrApi?.setOrientationSource(source)
        localPlayer.vrApi.setOrientationSource(source)
    }
    override fun setOrientation(newOrientation: DoubleTriple) {
        castPlayerHolder?.vrApi?.takeIf { castAvailability?.isAvailable == true }?.setOrientation(newOrientation)
        localPlayer.vrApi.setOrientation(newOrientation)
    }
    override fun isStereo(): Boolean = activePlayer.isStereo()
}
