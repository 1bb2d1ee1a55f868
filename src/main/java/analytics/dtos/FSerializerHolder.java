/*
 * Returns the shared FSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class FSerializerHolder {
    public final KSerializer serializer() {
        return FSerializer.INSTANCE;
    }
}
