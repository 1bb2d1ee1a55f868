/*
 * Returns the serializer that ApplicationConfigurationDataSource keeps in a Kotlin Lazy, so it is
 * only created on the first request.
 */
package app.cue.settings;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ApplicationConfigurationDataSourceCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) ApplicationConfigurationDataSource.lazySerializer).getValue();
    }
}
