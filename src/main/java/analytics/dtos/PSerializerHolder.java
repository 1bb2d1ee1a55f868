/*
 * Returns the shared PSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class PSerializerHolder {
    public final KSerializer serializer() {
        return PSerializer.INSTANCE;
    }
}
