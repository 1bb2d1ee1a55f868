/*
 * Returns the shared MSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class MSerializerHolder {
    public final KSerializer serializer() {
        return MSerializer.INSTANCE;
    }
}
