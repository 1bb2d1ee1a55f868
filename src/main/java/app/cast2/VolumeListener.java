/*
 * Cast listener that refreshes the owning Phase's volume each time the cast device reports a
 * volume change.
 */
package app.cast2;

import com.google.android.gms.cast.Cast;

public final class VolumeListener
extends Cast.Listener {

    public final Phase owner;

    public VolumeListener(Phase phase) {

        this.owner = phase;
    }

    @Override
    public final void onVolumeChanged() {
        Phase.updateVolume(this.owner);
    }
}
