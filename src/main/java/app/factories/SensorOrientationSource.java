/*
 * Supplies device orientation from the rotation-vector sensor. The constructor looks up the sensor
 * and window services and creates the listener that writes orientation, referenceYaw and
 * hasReference on this object. Registering the listener is left to callers, who record it in
 * sensorRegistered.
 */
package app.factories;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import app.orientation.DoubleTriple;
import app.orientation.OrientationSource;

public final class SensorOrientationSource implements OrientationSource {
    public final SensorManager sensorManager;
    public final Sensor rotationSensor;
    public final WindowManager windowManager;
    public final OrientationListener listener;
    public boolean hasReference;
    public double referenceYaw;
    public boolean sensorRegistered;
    public DoubleTriple orientation;

    @Override
    public final DoubleTriple getOrientation() {
        return orientation;
    }

    public SensorOrientationSource(Context context) {
        this.listener = new OrientationListener(this);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager = sensorManager;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.rotationSensor = defaultSensor;
        // With no rotation-vector sensor the constructor throws UnsupportedOperationException,
        // which OrientationController catches.
        if (defaultSensor == null) {
            throw new UnsupportedOperationException();
        }
        // Stays at zero until the listener handles its first event.
        this.orientation = new DoubleTriple(0.0, 0.0, 0.0);
    }
}
