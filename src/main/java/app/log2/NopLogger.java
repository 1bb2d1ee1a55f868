/*
 * Logger that discards every message, reports debug as disabled and names itself "NOP". The single
 * shared INSTANCE is created when the class loads.
 */
package app.log2;

/**
 * A NOP implementation.
 */
public final class NopLogger extends NopLoggerBase {

    /**
     * Shared instance that NopLoggerFactory returns for every name.
     */
    public static final NopLogger INSTANCE;

    /**
     * Fixed so that serialized forms stay compatible when the class changes. Deserialization is
     * redirected by SerializableLogger.readResolve.
     */
    private static final long serialVersionUID = -517220405410904473L;

    static {
        INSTANCE = new NopLogger();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void error(String msg) {}

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void warn(String msg) {}

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void debug(String msg) {}

    @Override
    public final boolean isDebugEnabled() {
        // Always false, so callers that check it skip building debug output.
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void debug(String msg, Throwable t) {}

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void info(String msg, Throwable t) {}

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void info(String msg) {}

    @Override
    public final String getName() {
        return "NOP";
    }

}
