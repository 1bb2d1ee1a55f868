/*
 * Returns the shared NavMenuSerializer instance as this provider's serializer.
 */
package app.cms.model;

import kotlinx.serialization.KSerializer;

public final class EventSerializerProvider {
    public final KSerializer serializer() {
        return NavMenuSerializer.INSTANCE;
    }
}
