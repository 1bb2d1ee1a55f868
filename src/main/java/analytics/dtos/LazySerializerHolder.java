/*
 * Returns the serializer in LazySerializers.lazySerializer, which Lazy computes on its first
 * getValue.
 */
package analytics.dtos;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class LazySerializerHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) LazySerializers.lazySerializer).getValue();
    }
}
