/*
 * Decides whether automatic event logging is on. The answer is false when CrashGuard flags this
 * class, when the environment is disabled or when AdType reports a restriction. Otherwise it is
 * the cached AutoLogSettings.enabled flag. Any throwable is reported to CrashGuard and gives
 * false.
 */
package app.analytics.facebook;

import collections.ArrayUtils;
import env.AppEnvironment;
import guard.CrashGuard;
import restrictions.AdType;

import java.util.Set;

public final class FacebookEvents {

    public static final Set eventNames = ArrayUtils.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});
    public static final FacebookEvents INSTANCE = new FacebookEvents();

    public static final boolean isAutoLogEnabled() {
        AutoLogSettings autoLogSettings = AutoLogSettings.INSTANCE;
        if (CrashGuard.isCrashing(FacebookEvents.class)) {
            return false;
        }
        try {
            boolean z6 = true;
            if (!AppEnvironment.isDisabled(AppEnvironment.context()) && !AdType.isRestricted()) {
                Boolean boolValueOf = Boolean.FALSE;
                if (!CrashGuard.isCrashing(AutoLogSettings.class)) {
                    try {
                        if (AutoLogSettings.enabled == null) {
                            // Computed on the first call only, from whether check returns
                            // non-null; later calls reuse the stored Boolean even if check would
                            // now answer differently.
                            AutoLogSettings.enabled = autoLogSettings.check(AppEnvironment.context()) != null ? Boolean.TRUE : Boolean.FALSE;
                        }
                        Boolean bool = AutoLogSettings.enabled;
                        if (bool != null) {
                            boolValueOf = bool;
                        }
                    } catch (Throwable th) {
                        // A failure here is reported under AutoLogSettings and leaves the answer
                        // at false instead of reaching the outer catch.
                        CrashGuard.report(AutoLogSettings.class, th);
                    }
                }
                z6 = boolValueOf.booleanValue();
                return z6;
            }
            z6 = false;
            return z6;
        } catch (Throwable th2) {
            CrashGuard.report(FacebookEvents.class, th2);
            return false;
        }
    }
}
