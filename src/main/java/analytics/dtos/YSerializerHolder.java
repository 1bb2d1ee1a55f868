package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class YSerializerHolder {
    public final KSerializer serializer() {
        // Returns the shared YSerializer instance.
        return YSerializer.INSTANCE;
    }
}
