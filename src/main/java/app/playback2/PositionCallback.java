/*
 * Single-method callback that receives a cast marker and a numeric position.
 */
package app.playback2;

import app.playback4.CastMarker;

public interface PositionCallback {


    public void onPositionChanged(CastMarker marker, double position);
}
