package analytics.dtos;

import kotlinx.serialization.KSerializer;

public final class VSerializerHolder {
    public final KSerializer serializer() {
        // Returns the error detail tracking config serializer.
        return ErrorDetailTrackingConfigSerializer.INSTANCE;
    }
}
