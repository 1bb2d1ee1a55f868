/*
 * Returns the shared LSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class LSerializerHolder {
    public final KSerializer serializer() {
        return LSerializer.INSTANCE;
    }
}
