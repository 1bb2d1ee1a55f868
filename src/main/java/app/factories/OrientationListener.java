/*
 * Turns rotation-vector sensor events into pitch, roll and yaw in degrees and stores them on the
 * owning sensor source. Each event becomes a rotation matrix, which is remapped and then reduced
 * to angles. Roll is shifted by the current display rotation, and yaw is measured from a reference
 * reading kept on the owner. The three scratch arrays are reused on every event rather than
 * allocated.
 */
package app.factories;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

import app.orientation.DoubleTriple;

public final class OrientationListener implements SensorEventListener {
    public final SensorOrientationSource owner;
    /**
     * Sixteen entries hold a 4x4 matrix, a size that both getRotationMatrixFromVector and
     * remapCoordinateSystem accept.
     */
    public final float[] rotationMatrix;
    public final float[] remappedMatrix;
    public final float[] anglesRad;

    public OrientationListener(SensorOrientationSource owner) {
        this.owner = owner;
        this.rotationMatrix = new float[16];
        this.remappedMatrix = new float[16];
        this.anglesRad = new float[3];
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // Remaps the axes with X negated and Z taken as the new Y axis before the angles are read.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Z, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, anglesRad);
        double dbPitch = Math.toDegrees(anglesRad[1]);
        // getOrientation fills azimuth, pitch and roll at indices 0, 1 and 2; the azimuth is
        // negated to give yaw.
        double dbYaw = -Math.toDegrees(anglesRad[0]);
        double dbRoll = Math.toDegrees(anglesRad[2]);
        // Rotation offset
        double rotationOffset;
        Display defaultDisplay = owner.windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        // Display rotation maps to 0, 90, 180 or 270 degrees; any other value counts as 0.
        if (rotation == Surface.ROTATION_90) {
            rotationOffset = 90.0;
        } else if (rotation == Surface.ROTATION_180) {
            rotationOffset = 180.0;
        } else if (rotation == Surface.ROTATION_270) {
            rotationOffset = 270.0;
        } else {
            rotationOffset = 0.0;
        }
        // Example: a roll of 95 degrees with the display at ROTATION_90 gives 5.
        double dbRoll1 = dbRoll - rotationOffset;
        // The first reading after (re)registration defines the zero yaw
        if (!owner.hasReference) {
            owner.hasReference = true;
            owner.referenceYaw = dbYaw;
        }
        // Example: a reference of 30 and a reading of 45 give a yaw of 15.
        double dbYaw1 = dbYaw - owner.referenceYaw;
        // Replaces the owner's triple with a new one in (pitch, roll, yaw) order instead of
        // changing the old one.
        owner.orientation = new DoubleTriple(dbPitch, dbRoll1, dbYaw1);
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
