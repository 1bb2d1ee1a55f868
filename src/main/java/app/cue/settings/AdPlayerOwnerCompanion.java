/*
 * Returns the serializer that AdPlayerOwner keeps in a Kotlin Lazy, so it is only built on the
 * first request.
 */
package app.cue.settings;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class AdPlayerOwnerCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) AdPlayerOwner.lazySerializer).getValue();
    }
}
