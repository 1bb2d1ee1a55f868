/*
 * Returns the shared ContainerSerializer instance as this provider's serializer.
 */
package app.cms.model;

import kotlinx.serialization.KSerializer;

public final class SessionSerializerProvider {
    public final KSerializer serializer() {
        return ContainerSerializer.instance;
    }
}
