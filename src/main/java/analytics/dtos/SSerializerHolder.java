/*
 * Returns the shared SSerializer instance each time serializer() is called.
 */
package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class SSerializerHolder {
    public final KSerializer serializer() {
        return SSerializer.INSTANCE;
    }
}
