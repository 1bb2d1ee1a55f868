/*
 * Fills an int array sized to MediaState's constant count, giving index i the value i + 1 for
 * indexes 0 through 21. A switch can then use small positive case numbers, while any entry left
 * unset stays 0.
 */
package ad.model;

import vast.model.MediaState;

// Maps each MediaState ordinal to its switch case number.
public abstract class StateSwitchMap {
    /**
     * Index is a MediaState position, and the value is its case number from 1 to 22, or 0 if
     * unset. For example, index 4 holds 5.
     */
    public static final int[] $SwitchMap$vast$model$MediaState;

    static {
        // Sized from values().length, so if MediaState has more than 22 constants, the extra
        // entries keep the default 0.
        int[] iArr = new int[MediaState.values().length];
        // Each write has its own try that swallows NoSuchFieldError, so a failure on one entry
        // does not stop the others from being filled.
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[9] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[10] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[12] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[13] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[14] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[15] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[16] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[17] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[18] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[19] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[20] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[21] = 22;
        } catch (NoSuchFieldError e) {
        }
        // The static field is assigned only after every write has been attempted.
        $SwitchMap$vast$model$MediaState = iArr;
    }
}
