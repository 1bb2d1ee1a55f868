package app.auth.errors;

import core.LazyMode;
import core.Pair2;
import lazyinit.LazyFactory;
import serialization.Serializable2;

/**
 * All auth failures share this base, so message lookup goes through toResource for every subtype.
 */
@Serializable2
public abstract class AuthApiError extends Exception {
    public static final AuthApiErrorCompanion Companion = new AuthApiErrorCompanion();
    // Serializer created on first use, read by Companion.serializer()
    public static final Object serializerDelegate = LazyFactory.create(LazyMode.PUBLICATION, AuthApiErrorSerializerInitializer.INSTANCE);
    public final int messageResId;

    public AuthApiError(int i) {
        // Fixed exception message; the user-facing text comes from messageResId instead.
        super("AuthApiError");
        this.messageResId = i;
    }

    /**
     * Returns the message id with no format arguments; subclasses needing arguments override this.
     */
    public Pair2 toResource() {
        return new Pair2(Integer.valueOf(messageResId), new Object[0]);
    }
}
