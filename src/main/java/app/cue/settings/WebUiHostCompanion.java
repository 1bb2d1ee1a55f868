/*
 * Returns the serializer held lazily by WebUiHost, which is built only on the first call.
 */
package app.cue.settings;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class WebUiHostCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) WebUiHost.lazySerializer).getValue();
    }
}
