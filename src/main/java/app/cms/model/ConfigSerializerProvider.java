/*
 * Returns the shared PageSerializer instance as this provider's serializer.
 */
package app.cms.model;

import kotlinx.serialization.KSerializer;

public final class ConfigSerializerProvider {
    public final KSerializer serializer() {
        return PageSerializer.INSTANCE;
    }
}
