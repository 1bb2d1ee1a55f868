/*
 * Logs warnings under the LOTTIE tag through SentryLogcatAdapter. A message is skipped if its text
 * is already in the static collection i6.a_2.a, which both methods check before logging and fill
 * after logging.
 */
package animation;

import io.sentry.android.core.SentryLogcatAdapter;

public abstract class LottieLog {
    public static final i6.a_2 guard = new i6.a_2();

    public static void init() {
        // Nothing to do.
    }

    public static void warnOnce(String message) {
        if (i6.a_2.a.contains(message)) {
            return;
        }
        SentryLogcatAdapter.w("LOTTIE", message, null);
        i6.a_2.a.add(message);
    }

    public static void warnOnceWithThrowable(String message, Throwable exception) {
        // Suppression is keyed on the text alone, so the throwable never changes whether a message
        // is logged.
        if (i6.a_2.a.contains(message)) {
            return;
        }
        SentryLogcatAdapter.w("LOTTIE", message, exception);
        i6.a_2.a.add(message);
    }
}
