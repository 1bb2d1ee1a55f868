package app.log2;

import java.io.Serializable;

import logapi.AppLogger;
import logapi.LoggerRegistry;

@SuppressWarnings("PMD")
public abstract class SerializableLogger implements AppLogger, Serializable {

    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * Replaces a deserialized instance with the logger registered under the name "NOP".
     *
     * @return the "NOP" logger
     */
    public Object readResolve() {
        // Whatever subclass or state was serialized, the object read back is this registry entry.
        return LoggerRegistry.logger("NOP");
    }

}
