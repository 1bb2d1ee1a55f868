/*
 * Gives NOP loggers a toString of the runtime class name followed by "(NOP)", for example
 * "app.log2.NopLogger(NOP)".
 */
package app.log2;

@SuppressWarnings({"PMD"})
public abstract class NopLoggerBase extends SerializableLogger {

    private static final long serialVersionUID = 9044267456635152283L;

    @Override
    public final String toString() {
        return getClass().getName().concat("(NOP)");
    }

}
