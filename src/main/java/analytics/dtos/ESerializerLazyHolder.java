/*
 * Returns the serializer in LazyESerializers.lazySerializer, which Lazy computes on its first
 * getValue.
 */
package analytics.dtos;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ESerializerLazyHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) LazyESerializers.lazySerializer).getValue();
    }
}
