/*
 * Returns the shared TSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class TSerializerHolder {
    public final KSerializer serializer() {
        return TSerializer.INSTANCE;
    }
}
