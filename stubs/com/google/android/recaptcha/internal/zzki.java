// Stand-in for com.google.android.recaptcha.internal.zzki (the recaptcha SDK, which Maven does not
// serve). Only the member the app calls: zzx, the encoded size of an int as an unsigned varint
// (protocol-buffer wire format), computed for real.
package com.google.android.recaptcha.internal;

public final class zzki {
    private zzki() {}

    /** Bytes an unsigned 32-bit varint of {@code value} takes: 1 to 5. */
    public static int zzx(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }
}
