/*
 * Lookup tables from BufferType and Codec ordinals to small case numbers for switch statements;
 * slots not assigned stay zero. BufferType ordinals 0 and 1 map to 1 and 2, and Codec ordinals 1
 * and 0 map to 1 and 2.
 */
package app.playback;

import buffer.BufferType;

import media.label.Codec;

public abstract class SwitchMapping {
    public static final int[] $SwitchMap$buffer$BufferType;
    public static final int[] $SwitchMap$media$Codec;

    static {
        int[] iArr = new int[BufferType.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$buffer$BufferType = iArr;
        int[] codecArr = new int[Codec.values().length];
        try {
            codecArr[1] = 1;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            codecArr[0] = 2;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$media$Codec = codecArr;
    }
}
