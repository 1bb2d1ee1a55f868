/*
 * Writes a message and a throwable's full stack trace to the Android log under the given priority
 * and tag.
 */
package app.lifecycle3;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.cache2.DiskCacheHolder;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static DiskCacheHolder delegate;

    public static void log(int priority, String tag, String message, Throwable throwable) {
        // A null message or throwable is skipped, so either can be logged alone.
        if (message != null) {
            Log.println(priority, tag, message);
        }
        if (throwable != null) {
            // The stack trace is rendered to a string and sent as a separate log entry after the
            // message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String fullText = sw.toString();
            Log.println(priority, tag, fullText);
        }
    }
}
