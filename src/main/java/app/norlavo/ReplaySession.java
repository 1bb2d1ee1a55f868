/*
 * SessionReplay subclass that adds no behaviour; it forwards every constructor argument unchanged.
 */
package app.norlavo;

import E6.k_2;

import android.content.Context;

import com.amplitude.android.sessionreplay.SessionReplay;
import com.amplitude.android.sessionreplay.config.PrivacyConfig;
import com.amplitude.android.sessionreplay.internal.InternalOptions;

public final class ReplaySession extends SessionReplay {
    /**
     * Argument order must match SessionReplay's constructor exactly, since neighbours share types:
     * three booleans, two Integers and four Strings.
     */
    public ReplaySession(String str, Context context, String str2, long j, boolean z, Number number, B6.b_2 logger2, boolean z2, k_2 value, String str3, Integer num, Integer num2, InternalOptions internalOptions, PrivacyConfig privacyConfig, String str4, boolean z3) {
        super(str, context, str2, j, z, number, logger2, z2, value, str3, num, num2, internalOptions, privacyConfig, str4, z3);
    }
}
