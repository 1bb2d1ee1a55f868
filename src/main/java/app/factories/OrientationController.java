/*
 * Builds the viewing-orientation state for a player. If an active source is found, its VR config
 * supplies the start yaw and the two bounds; otherwise the zero triple and the defaults 0.25 and
 * 5.0 are kept. It then creates a fallback source holding the initial triple and tries to create a
 * rotation-vector sensor source. When the device lacks that sensor, the constructor posts a
 * warning to the event sink and carries on. Start and last orientations get their own copies of
 * the initial triple, and the current orientation starts at zero.
 */
package app.factories;

import android.content.Context;
import android.hardware.SensorManager;

import com.bitmovin.player.api.vr.VrConfig;

import app.di.VectorUtilsKt;
import app.playback4.PlaybackSource;
import app.playback.SourceAdapter;
import app.playback4.SourceProvider;
import errors.ErrorCategory2;
import eventbus.EventBusBase;
import eventbus.EventEmitter;
import player.events.Warning;

import app.orientation.DoubleTriple;
import app.orientation.OrientationSource;

public final class OrientationController {
    public SourceProvider sourceProvider;
    public final EventEmitter eventSink;

    public DoubleTriple startOrientation;
    public DoubleTriple lastOrientation;
    public DoubleTriple currentOrientation;
    /**
     * Read from the VR config's direction-change event interval and threshold when an active
     * source exists; otherwise 0.25 and 5.0.
     */
    public double lowerBound;
    public double upperBound;

    public double yawOffset;

    public final app.factories.FallbackOrientationSource fallbackSource;
    public SensorOrientationSource sensorSource;
    public OrientationSource orientationSource;
    public boolean ready;

    public OrientationController(Context context, EventEmitter eventSink) {
        this.eventSink = eventSink;
        this.lowerBound = 0.25;
        this.upperBound = 5.0;
        this.yawOffset = 0.0;
        this.ready = false;
        DoubleTriple initial = new DoubleTriple(0.0, 0.0, 0.0);
        SourceProvider provider = this.sourceProvider;
        // A null provider or no active source leaves the zero triple and the default bounds in
        // place.
        PlaybackSource activeSource = provider != null ? provider.findActiveSource() : null;
        if (activeSource != null) {
            VrConfig vr = ((SourceAdapter) activeSource).config.vrConfig;
            // Only the third component, which the listener fills with yaw, takes the configured
            // start position; pitch and roll stay at zero.
            initial = new DoubleTriple(0.0, 0.0, vr.getStartPosition());
            this.lowerBound = vr.getViewingDirectionChangeEventInterval();
            this.upperBound = vr.getViewingDirectionChangeThreshold();
        }
        FallbackOrientationSource fallback = new app.factories.FallbackOrientationSource();
        fallback.referenceYaw = 0.0;
        fallback.orientation = VectorUtilsKt.copyVector(initial);
        this.fallbackSource = fallback;
        boolean remember = false;
        SensorOrientationSource existing = this.sensorSource;
        if (existing != null && existing.sensorRegistered) {
            remember = true;
        }
        // SensorOrientationSource throws UnsupportedOperationException when no rotation-vector
        // sensor exists, so sensorSource is not assigned and the controller is still constructed.
        try {
            this.sensorSource = new SensorOrientationSource(context);
            SensorOrientationSource sensor = this.sensorSource;
            if (remember && !sensor.sensorRegistered) {
                // hasReference is cleared before registering, so the next sensor reading becomes
                // the new zero yaw.
                sensor.hasReference = false;
                sensor.sensorManager.registerListener(sensor.listener, sensor.rotationSensor, SensorManager.SENSOR_DELAY_GAME);
                sensor.sensorRegistered = true;
            }
        } catch (UnsupportedOperationException ignored) {
            EventBusBase eventBus = this.eventSink;
            Warning warning = new Warning(ErrorCategory2.General, "Gyroscopic orientation controlling is not supported.");
            eventBus.post(warning);
        }
        // Start and last orientation each take their own copy of the initial triple, while current
        // starts from a separate zero triple.
        this.startOrientation = VectorUtilsKt.copyVector(initial);
        this.lastOrientation = VectorUtilsKt.copyVector(initial);
        this.currentOrientation = new DoubleTriple(0.0, 0.0, 0.0);
    }
}
