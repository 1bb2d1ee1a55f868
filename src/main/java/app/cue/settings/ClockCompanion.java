/*
 * Returns the serializer held lazily by Clock, which is built on the first call.
 */
package app.cue.settings;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ClockCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) Clock.lazySerializer).getValue();
    }
}
