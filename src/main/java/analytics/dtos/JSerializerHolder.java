/*
 * Returns the shared JSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class JSerializerHolder {
    public final KSerializer serializer() {
        return JSerializer.INSTANCE;
    }
}
