/*
 * Returns the shared OSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class OSerializerHolder {
    public final KSerializer serializer() {
        return OSerializer.INSTANCE;
    }
}
