package app.auth.errors;

import core.LazyEntry;
import serialization.Serializer;

public final class AuthApiErrorCompanion {
    public final Serializer serializer() {
        // Serializer is built lazily by the delegate on first call and reused afterwards.
        return (Serializer) ((LazyEntry) AuthApiError.serializerDelegate).getValue();
    }
}
