package app.log2;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

import events.LogEvent;
import events.RecordingLogger;
import logapi.AppLogger;

/**
 * Logger that forwards every call to its delegate. Until a delegate is set, calls
 * go to a recorder that queues the events, or to {@link NopLogger} when requested.
 */
public final class DelegatingLogger implements AppLogger {
    /**
     * Volatile so that a delegate set by another thread is seen by later calls without locking.
     */
    public volatile AppLogger delegate;
    public final String name;
    public final LinkedBlockingQueue eventQueue;
    public final boolean useNopLogger;
    public RecordingLogger eventRecorder;
    public Boolean logMethodAvailable;
    public Method logMethod;

    public DelegatingLogger(String value, LinkedBlockingQueue queue, boolean shouldUseNopLogger) {
        name = value;
        eventQueue = queue;
        useNopLogger = shouldUseNopLogger;
    }

    @Override
    public final void error(String msg) {
        getDelegate().error(msg);
    }

    @Override
    public final void warn(String msg) {
        getDelegate().warn(msg);
    }

    @Override
    public final void debug(String msg) {
        getDelegate().debug(msg);
    }

    @Override
    public final boolean isDebugEnabled() {
        return getDelegate().isDebugEnabled();
    }

    @Override
    public final void debug(String msg, Throwable t) {
        getDelegate().debug(msg, t);
    }

    /**
     * Two instances are equal when they are of the same class and have the same name,
     * which is consistent with {@link #hashCode()}.
     */
    @Override
    public final boolean equals(Object obj) {
        @SuppressWarnings("LocalCanBeFinal") DelegatingLogger that;
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        that = (DelegatingLogger) obj;
        // name must be non-null; equals and hashCode use only the name, so the delegate and queue
        // play no part in equality.
        if (!name.equals(that.name))
            return false;
        return true;
    }

    @Override
    public final void info(String msg, Throwable t) {
        getDelegate().info(msg, t);
    }

    @Override
    public final void info(String msg) {
        getDelegate().info(msg);
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns the delegate if set; otherwise the NOP logger when requested, or a
     * lazily created recorder that puts events into the queue.
     */
    public final AppLogger getDelegate() {
        if (delegate != null) {
            return delegate;
        }

        // The NOP choice applies only while no delegate is set; once a delegate is set, it always
        // wins.
        if (useNopLogger) {
            return NopLogger.INSTANCE;
        }

        // Construct and assign a new eventRecorder to the logger
        if (eventRecorder == null) {
            RecordingLogger event = new RecordingLogger();
            // The recorder gets this logger, its name and the shared queue, so every queued event
            // can be traced back to this logger.
            event.logger = this;
            event.name = name;
            event.eventQueue = eventQueue;
            eventRecorder = event;
        }
        return eventRecorder;
    }

    @Override
    public final int hashCode() {
        // Loggers with the same name hash alike, matching equals.
        return name.hashCode();
    }

    /**
     * Checks once whether the delegate's class has a public {@code log} method taking a
     * {@link LogEvent}, and caches the result.
     *
     * @return true if the delegate has such a method, false otherwise.
     */
    public final boolean isLogMethodAvailable() {
        // The result is cached after the first check, so a delegate replaced later is not examined
        // again.
        if (logMethodAvailable != null) {
            return logMethodAvailable;
        }
        try {
            // getMethod finds only public methods, including inherited ones, whose parameter is
            // exactly LogEvent.
            logMethod = delegate.getClass().getMethod("log", LogEvent.class);
            logMethodAvailable = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            logMethodAvailable = Boolean.FALSE;
        }
        return logMethodAvailable;
    }

}
