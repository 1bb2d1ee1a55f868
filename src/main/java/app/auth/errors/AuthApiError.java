/*
 * Base for every auth error: each carries a string resource id, and toResource pairs that id with
 * format arguments so the caller can build the message shown to the user.
 */
package app.auth.errors;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlinx.serialization.Serializable;

@Serializable
public abstract class AuthApiError extends Exception {
    public static final AuthApiErrorCompanion Companion = new AuthApiErrorCompanion();
    // Serializer created on first use, read by Companion.serializer()
    public static final Object serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AuthApiErrorSerializerInitializer.INSTANCE);
    public final int messageResId;

    public AuthApiError(int messageResId) {
        super("AuthApiError");
        this.messageResId = messageResId;
    }

    /**
     * Has no format arguments by default; subclasses whose message needs values override this.
     */
    public Pair<Integer, Object[]> toResource() {
        return new Pair(Integer.valueOf(messageResId), new Object[0]);
    }
}
