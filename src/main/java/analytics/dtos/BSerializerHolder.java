/*
 * Returns the shared BSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class BSerializerHolder {
    public final KSerializer serializer() {
        return BSerializer.INSTANCE;
    }
}
