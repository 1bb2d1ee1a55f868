/*
 * Hands out the shared AuthApiError serializer by reading its lazily created delegate.
 */
package app.auth.errors;

import kotlin.Lazy;
import kotlinx.serialization.KSerializer;

public final class AuthApiErrorCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) AuthApiError.serializerDelegate).getValue();
    }
}
