/*
 * Builds six static int tables, one per error enum, each sized by that enum's values() so it has
 * one slot per constant. Listed slots receive case numbers starting at 1, and any slot not listed
 * keeps the default 0. Every write sits in its own try that catches only NoSuchFieldError, so a
 * failure there leaves that slot at 0 while the remaining writes still run. A hard-coded slot at
 * or beyond the constant count throws ArrayIndexOutOfBoundsException, which is not caught, and
 * class initialization fails.
 */
package deficiencies;

import errors.ErrorCode;
import errors.ErrorCodeCompanion;
import errors.ErrorKind;
import errors.ErrorKindCompanion;
import errors.ErrorLevel;
import errors.ErrorLevelCompanion;
import errors.ErrorReason;
import errors.ErrorReasonCompanion;
import errors.ErrorScope;
import errors.ErrorScopeCompanion;
import errors.SourceErrorCode;
import errors.SourceErrorCodeCompanion;

public abstract class EnumSwitchMappings {
    public static final int[] $SwitchMap$errors$ErrorCode;
    public static final int[] $SwitchMap$errors$ErrorReason;
    public static final int[] $SwitchMap$errors$ErrorKind;
    public static final int[] $SwitchMap$errors$ErrorLevel;
    public static final int[] $SwitchMap$errors$SourceErrorCode;
    public static final int[] $SwitchMap$errors$ErrorScope;

    static {
        // ErrorCode: slots 0–2 map to 1–3 and slots 5–9 to 4–8, then slot 3 maps to 9 and slot 4
        // to 10. The numbers therefore do not follow slot order: slot 5 yields 4 and slot 3 yields
        // 9. All ten slots 0–9 are written, so the enum needs at least ten constants.
        int[] codes = new int[ErrorCode.values().length];
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[7] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[8] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[9] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[3] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codes[4] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Each table is assigned to its field only after all its writes, inside class
        // initialization.
        $SwitchMap$errors$ErrorCode = codes;
        // ErrorReason: slot 0 gets 1, slots 7–10 get 2–5, and slots 2–6 get 6–10. Slot 1 is never
        // written and stays 0. The highest slot is 10, so at least eleven constants are needed.
        int[] reasons = new int[ErrorReason.values().length];
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[7] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[8] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[9] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[10] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[2] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[3] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[4] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[5] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorReasonCompanion companion = ErrorReason.Companion;
            reasons[6] = 10;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$errors$ErrorReason = reasons;
        // ErrorKind: every number is the slot plus one, with slots 0–8 giving 1–9.
        int[] kinds = new int[ErrorKind.values().length];
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKindCompanion companion = ErrorKind.Companion;
            kinds[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$errors$ErrorKind = kinds;
        // ErrorLevel: only slot 0 is mapped, to 1, and every other slot reads 0.
        int[] levels = new int[ErrorLevel.values().length];
        try {
            ErrorLevelCompanion companion = ErrorLevel.Companion;
            levels[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$errors$ErrorLevel = levels;
        // SourceErrorCode: slots 1–5 map to themselves, slot 7 maps to 6, and slots 0 and 6 stay
        // 0. At least eight constants are needed.
        int[] sourceCodes = new int[SourceErrorCode.values().length];
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceErrorCodeCompanion companion = SourceErrorCode.Companion;
            sourceCodes[7] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$errors$SourceErrorCode = sourceCodes;
        // ErrorScope: as with ErrorLevel, only slot 0 gets 1.
        int[] scopes = new int[ErrorScope.values().length];
        try {
            ErrorScopeCompanion companion = ErrorScope.Companion;
            scopes[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$errors$ErrorScope = scopes;
    }
}
