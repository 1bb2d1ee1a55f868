/*
 * Implements the local VR engine by delegation. Bounds, orientation source and starting
 * orientation go to an OrientationController and the renderer goes to VrRendererHolder. Stereo
 * mode goes to a StereoObservable delegate, which posts VrStereoChanged through eventEmitter on
 * real changes. Sensor tracking and manual orientation operate on the controller's sensor and
 * fallback sources.
 */
package app.di

import android.hardware.SensorManager
import vr.PlayerEngine
import orientation.DoubleTriple
import orientation.OrientationProvider
import orientation.OrientationSource
import vr.render.VrRenderer
import app.factories.OrientationController
import eventbus.EventEmitter

class VrPlayer(
    val eventEmitter: EventEmitter,
    val orientationHandler: OrientationController,
    val vrRendererHolder: VrRendererHolder
) : PlayerEngine {

    val stereoState = StereoObservable<Boolean>(this)
    private var stereo: Boolean by stereoState

    override fun getOrientation(): DoubleTriple = orientationHandler.startOrientation
    /**
     * Reports false when there is no sensor source.
     */
    override fun isTracking(): Boolean = orientationHandler.sensorSource?.let { it.sensorRegistered } ?: false
    override fun setStereo(value: Boolean) { stereo = value }
    override fun getLowerBound(): Double = orientationHandler.lowerBound
    /**
     * A null renderer leaves the current one in place.
     */
    override fun setRenderer(renderer: VrRenderer?) { if (renderer != null) vrRendererHolder.renderer = renderer }
    override fun recenter(direction: OrientationProvider) {
        val fs = orientationHandler.fallbackSource
        fs.referenceYaw = 0.0
        fs.provider = OrientationProvider()
    }
    override fun setUpperBound(value: Double) { orientationHandler.upperBound = value }
    override fun getUpperBound(): Double = orientationHandler.upperBound
    /**
     * Both branches check sensorRegistered first, so repeated calls with the same value do
     * nothing. Enabling also clears hasReference, and disabling resets the stored orientation to
     * all zeros.
     */
    override fun setSensorEnabled(value: Boolean) {
        val os = orientationHandler
        if (value) {
            os.sensorSource?.let { if (!it.sensorRegistered) {
                it.hasReference = false
                it.sensorManager.registerListener(it.listener, it.rotationSensor, SensorManager.SENSOR_DELAY_GAME)
                it.sensorRegistered = true
            }}
        } else {
            os.sensorSource?.let { if (it.sensorRegistered) {
                it.sensorManager.unregisterListener(it.listener)
                it.sensorRegistered = false
                it.orientation = DoubleTriple(0.0, 0.0, 0.0)
            }}
        }
    }
    override fun setLowerBound(value: Double) { orientationHandler.lowerBound = value }
    override fun isStereo(): Boolean = stereo
    override fun setOrientationSource(source: OrientationSource?) { orientationHandler.orientationSource = source }
    /**
     * Unlike recenter, which installs a fresh provider, this clears the fallback provider and
     * stores a fixed orientation from copyVector.
     */
    override fun setOrientation(newOrientation: DoubleTriple) {
        val fs = orientationHandler.fallbackSource
        fs.referenceYaw = 0.0
        fs.provider = null
        fs.orientation = newOrientation.copyVector()
    }
}
