/*
 * Returns the shared ESerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class ESerializerHolder {
    public final KSerializer serializer() {
        return ESerializer.INSTANCE;
    }
}
