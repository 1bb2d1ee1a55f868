package app.log2;

import org.slf4j.ILoggerFactory;

import logapi.AppLogger;

/**
 * Factory that always returns the shared {@link NopLogger} instance.
 */
public final class NopLoggerFactory implements ILoggerFactory {

    @Override
    public final AppLogger getLogger(String name) {
        // The name is ignored; every call returns the same shared instance.
        return NopLogger.INSTANCE;
    }

}
