/*
 * Returns the shared AssetItemSerializer instance as this provider's serializer.
 */
package app.cms.model;

import kotlinx.serialization.KSerializer;

public final class ConsentSerializerProvider {
    public final KSerializer serializer() {
        return AssetItemSerializer.INSTANCE;
    }
}
