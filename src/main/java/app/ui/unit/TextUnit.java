/*
 * getUnitType extracts the unit bits and looks them up in unitTypes. toDisplayString then prints
 * the value with .sp or .em, or prints Unspecified or Invalid.
 */
package app.ui.unit;

import ads2.PackingUtils;

/**
 * Packs a unit type (bits 32 to 39) and a float value (low 32 bits) into one long.
 */
public final class TextUnit {
    public static final TextUnitType[] unitTypes = {
        new TextUnitType(0L),
        new TextUnitType(4294967296L),
        new TextUnitType(8589934592L),
    };
    public static final long Unspecified = PackingUtils.pack(Float.NaN, 0L);
    public final long packedValue;

    public TextUnit(long j) {
        this.packedValue = j;
    }

    public static final boolean areEqual(long j, long j2) {
        return j == j2;
    }

    public static final long getUnitType(long j) {
        // 1095216660480 is 0xFF00000000, the mask for bits 32 to 39, and the shift turns those
        // bits into a table index. For example, 0x141600000 gives index 1, whose id is 1 << 32.
        // Index 3 or above throws ArrayIndexOutOfBoundsException, because the table has three
        // entries.
        return unitTypes[(int) ((j & 1095216660480L) >>> 32)].id;
    }

    public static final float getValue(long j) {
        // 4294967295 is 0xFFFFFFFF, the low 32 bits, which are read back as a float's bit pattern;
        // for example, 0x41600000 reads as 14.0.
        return Float.intBitsToFloat((int) (j & 4294967295L));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TextUnit) {
            return this.packedValue == ((TextUnit) obj).packedValue;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return toDisplayString(this.packedValue);
    }

    public static String toDisplayString(long j) {
        long unitType = getUnitType(j);
        // For the packed value 0x141600000, the unit type is 1 << 32 and the result is 14.0.sp.
        // Unit id 0 prints Unspecified whatever the value bits hold.
        if (TextUnitType.areEqual(unitType, 0L)) {
            return "Unspecified";
        }
        if (TextUnitType.areEqual(unitType, 4294967296L)) {
            return getValue(j) + ".sp";
        }
        if (!TextUnitType.areEqual(unitType, 8589934592L)) {
            return "Invalid";
        }
        return getValue(j) + ".em";
    }
}
